// Stands in for the EaseMob IM SDK (com.easemob.chat.TextMessageBody), which no registry serves.
package com.easemob.chat;

public class TextMessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
