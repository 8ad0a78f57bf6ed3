// Stands in for the EaseMob IM SDK (com.easemob.chat.EMGroupManager), which no registry serves.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}
