// Stands in for the EaseMob IM SDK (com.easemob.chat.EMConversation), which no registry serves.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public List<EMMessage> getAllMessages() {
        return messages;
    }
}
