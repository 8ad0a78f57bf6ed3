/*
 * Thin pass-through to PreferenceManager for the three message alert switches. Each getter reads
 * the stored value and each setter writes it, so PreferenceManager.init must run first;
 * DemoHelper.init calls it before creating this model.
 */
package welnetix.welnetix.im;

/**
 * The message-alert settings (notification, sound, vibrate), all on by default, kept through
 * PreferenceManager.
 */
public class DemoModel {

    public void setSettingMsgNotification(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgNotification(enabled);
    }

    public boolean getSettingMsgNotification() {
        return PreferenceManager.getInstance().getSettingMsgNotification();
    }

    public void setSettingMsgSound(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgSound(enabled);
    }

    public boolean getSettingMsgSound() {
        return PreferenceManager.getInstance().getSettingMsgSound();
    }

    public void setSettingMsgVibrate(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgVibrate(enabled);
    }

    public boolean getSettingMsgVibrate() {
        return PreferenceManager.getInstance().getSettingMsgVibrate();
    }
}
