package com.easemob.easeui.utils;

import android.text.TextUtils;

import com.easemob.easeui.domain.EaseUser;

public class EaseCommonUtils {

    /**
     * The upper-case first letter of the nick, or of the username when there is no nick; "#" when
     * that is not a letter A-Z.
     */
    public static void setUserInitialLetter(EaseUser user) {
        String name = !TextUtils.isEmpty(user.getNick()) ? user.getNick() : user.getUsername();
        String letter = "#";
        if (!TextUtils.isEmpty(name)) {
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }
}
