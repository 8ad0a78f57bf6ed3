package com.easemob.easeui.utils;

import com.easemob.easeui.domain.EaseUser;

public class EaseUserUtils {

    /** Gives the app's contact for a username; DemoHelper sets it. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUserProfileProvider userProvider;

    public static void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    /**
     * The user from the app's contact list, or null when there is none or no provider is set.
     */
    public static EaseUser getUserInfo(String username) {
        if (userProvider != null) {
            return userProvider.getUser(username);
        }
        return null;
    }
}
