package welnetix.welnetix.im;

/**
 * The message-alert settings (notification, sound, vibrate), all on by default, kept through
 * PreferenceManager.
 */
public class DemoModel {

    public void setSettingMsgNotification(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgNotification(paramBoolean);
    }

    public boolean getSettingMsgNotification() {
        return PreferenceManager.getInstance().getSettingMsgNotification();
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgSound(paramBoolean);
    }

    public boolean getSettingMsgSound() {
        return PreferenceManager.getInstance().getSettingMsgSound();
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgVibrate(paramBoolean);
    }

    public boolean getSettingMsgVibrate() {
        return PreferenceManager.getInstance().getSettingMsgVibrate();
    }
}
