// Stands in for the EaseMob IM SDK and its server (com.easemob.chat.EMContactManager), which no
// registry serves. Contacts live in memory, per user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();
    private final Map<String, List<String>> contacts = new HashMap<String, List<String>>();
    private EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return instance;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    private synchronized List<String> contactsOf(String user) {
        List<String> list = contacts.get(user);
        if (list == null) {
            list = new ArrayList<String>();
            contacts.put(user, list);
        }
        return list;
    }

    public synchronized List<String> getContactUserNames() {
        return new ArrayList<String>(contactsOf(EMChatManager.getInstance().getCurrentUser()));
    }

    /** There is no other party: the request is accepted at once and the listener told. */
    public void addContact(String username, String reason) {
        synchronized (this) {
            List<String> list = contactsOf(EMChatManager.getInstance().getCurrentUser());
            if (!list.contains(username)) {
                list.add(username);
            }
        }
        if (contactListener != null) {
            contactListener.onContactAdded(Collections.singletonList(username));
        }
    }

    public synchronized void deleteContact(String username) {
        contactsOf(EMChatManager.getInstance().getCurrentUser()).remove(username);
    }

    public List<String> getBlackListUsernames() {
        return new ArrayList<String>();
    }
}
