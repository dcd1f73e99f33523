/*
 * Paged chat request that carries chat_id along with the user id, limit and offset; here chatId is
 * the last constructor argument.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserChatLimitOffsetSM extends UserLimitOffsetSM {

    @SerializedName("chat_id")
    private String chatId;

    public UserChatLimitOffsetSM(String userId, String limit, String offset, String chatId) {
        super(userId, limit, offset);

        this.chatId = chatId;
    }
}
