// Stands in for the EaseMob IM SDK (com.easemob.chat.EMMessage), which no registry serves.
package com.easemob.chat;

public class EMMessage {

    String to;
    private TextMessageBody body;

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.to = username;
        message.body = new TextMessageBody(content);
        return message;
    }

    public TextMessageBody getBody() {
        return body;
    }
}
