// Stands in for the EaseMob IM SDK (com.easemob.chat.EMChat), which no registry serves.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * init(context) gives the stand-in the app's preferences and restores the last logged-in user,
 * as the SDK logs in again by itself on start.
 */
public class EMChat {

    private static final EMChat instance = new EMChat();
    static final String KEY_USER = "current_user";
    Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context;
        EMChatManager.getInstance().currentUser = prefs().getString(KEY_USER, null);
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().currentUser != null;
    }

    SharedPreferences prefs() {
        return appContext.getSharedPreferences("easemob_standin", Context.MODE_PRIVATE);
    }
}
