// Stands in for the EaseMob IM SDK and its server (com.easemob.chat.EMChatManager), which no
// registry serves. Conversations live in memory, per current user and peer.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();
    volatile String currentUser;
    private final EMChatOptions chatOptions = new EMChatOptions();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Succeeds on a worker thread for a non-empty user and password, else calls onError. */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                if (username == null || username.length() == 0 || password == null || password.length() == 0) {
                    callback.onError(-1, "invalid user or password");
                    return;
                }
                currentUser = username;
                EMChat.getInstance().prefs().edit().putString(EMChat.KEY_USER, username).commit();
                callback.onSuccess();
            }
        }).start();
    }

    /** Logs out on a worker thread, as the SDK tells its server first. */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                currentUser = null;
                EMChat.getInstance().prefs().edit().remove(EMChat.KEY_USER).commit();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void loadAllConversations() {
    }

    public boolean updateCurrentUserNick(String nick) {
        return true;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public synchronized EMConversation getConversation(String username) {
        String key = currentUser + "/" + username;
        EMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Keeps the message in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        getConversation(message.to).getAllMessages().add(message);
    }

    public boolean clearConversation(String username) {
        getConversation(username).getAllMessages().clear();
        return true;
    }
}
