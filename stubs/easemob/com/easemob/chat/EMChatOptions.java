// Stands in for the EaseMob IM SDK (com.easemob.chat.EMChatOptions), which no registry serves.
package com.easemob.chat;

public class EMChatOptions {
}
