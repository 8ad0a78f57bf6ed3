/*
 * Wraps the "saveInfo" SharedPreferences with one getter and setter per key. init creates the
 * single instance and reuses it afterwards; getInstance returns null until init has run, so every
 * caller depends on an init call such as the one in DemoHelper.init coming first.
 */
package welnetix.welnetix.im;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM side's saved settings: the current user's name, nick and avatar, and the message alerts.
 * getInstance() needs init(context) first.
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String KEY_CURRENTUSER_USERNAME = "currentuser_username";
    private static final String KEY_CURRENTUSER_NICK = "currentuser_nick";
    private static final String KEY_CURRENTUSER_AVATAR = "currentuser_avatar";
    private static final String KEY_SETTING_NOTIFICATION = "setting_notification";
    private static final String KEY_SETTING_SOUND = "setting_sound";
    private static final String KEY_SETTING_VIBRATE = "setting_vibrate";

    private static PreferenceManager instance;
    private SharedPreferences mSharedPreferences;

    private PreferenceManager(Context context) {
        // MODE_PRIVATE limits the file to this app.
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A later init with another context is ignored, and the first context's preferences stay in
     * use.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
    }

    /**
     * Only reads the field, so it is not synchronized like init.
     */
    public static PreferenceManager getInstance() {
        return instance;
    }

    public void setSettingMsgNotification(boolean enabled) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        mSharedPreferences.edit().putBoolean(KEY_SETTING_NOTIFICATION, enabled).apply();
    }

    public boolean getSettingMsgNotification() {
        // An unset key reads as true, so each alert is on until it is turned off.
        return mSharedPreferences.getBoolean(KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgSound(boolean enabled) {
        mSharedPreferences.edit().putBoolean(KEY_SETTING_SOUND, enabled).apply();
    }

    public boolean getSettingMsgSound() {
        return mSharedPreferences.getBoolean(KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgVibrate(boolean enabled) {
        mSharedPreferences.edit().putBoolean(KEY_SETTING_VIBRATE, enabled).apply();
    }

    public boolean getSettingMsgVibrate() {
        return mSharedPreferences.getBoolean(KEY_SETTING_VIBRATE, true);
    }

    public void setCurrentUserName(String username) {
        mSharedPreferences.edit().putString(KEY_CURRENTUSER_USERNAME, username).apply();
    }

    public void setCurrentUserNick(String nick) {
        mSharedPreferences.edit().putString(KEY_CURRENTUSER_NICK, nick).apply();
    }

    public String getCurrentUserNick() {
        // null when no nick was ever stored, or after removeCurrentUserInfo.
        return mSharedPreferences.getString(KEY_CURRENTUSER_NICK, null);
    }

    public void setCurrentUserAvatar(String avatar) {
        mSharedPreferences.edit().putString(KEY_CURRENTUSER_AVATAR, avatar).apply();
    }

    public String getCurrentUserAvatar() {
        // null when no avatar was ever stored, or after removeCurrentUserInfo.
        return mSharedPreferences.getString(KEY_CURRENTUSER_AVATAR, null);
    }

    /** Removes the stored nick and avatar. */
    public void removeCurrentUserInfo() {
        // The username key is kept; nick and avatar go in one edit.
        mSharedPreferences.edit().remove(KEY_CURRENTUSER_NICK).remove(KEY_CURRENTUSER_AVATAR).apply();
    }
}
