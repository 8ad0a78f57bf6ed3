// Stands in for the EaseMob IM SDK (com.easemob.chat.EMContactListener), which no registry serves.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
    void onContactAdded(List<String> usernameList);

    void onContactDeleted(List<String> usernameList);

    void onContactInvited(String username, String reason);
}
