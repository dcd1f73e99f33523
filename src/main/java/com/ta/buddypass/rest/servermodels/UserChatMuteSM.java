package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * Hides the messages of targetId in a chat for the user.
 */
public class UserChatMuteSM extends BaseUserSM {

    @SerializedName("chat_id")
    private String chatId;

    @SerializedName("target_id")
    private String targetId;

    public UserChatMuteSM(String userId, String chatId, String targetId) {
        super(userId);
        this.chatId = chatId;
        this.targetId = targetId;
    }
}
