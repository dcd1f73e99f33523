/*
 * Minimal request that pairs the user id from BaseUserSM with a chat id under the key chat_id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserChatSM extends BaseUserSM {

    @SerializedName("chat_id")
    private String chatId;

    public UserChatSM(String userId, String chatId) {
        super(userId);

        this.chatId = chatId;
    }
}
