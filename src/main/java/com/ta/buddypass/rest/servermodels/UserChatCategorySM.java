/*
 * Paged chat request; this constructor takes chatId first, while UserChatLimitOffsetSM takes it
 * last.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserChatCategorySM extends UserLimitOffsetSM {

    @SerializedName("chat_id")
    private String chatId;

    public UserChatCategorySM(String chatId, String userId, String limit, String offset) {
        super(userId, limit, offset);
        this.chatId = chatId;
    }
}
