/*
 * Request body for posting a chat message, with its text, attachment, thumbnail and type.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserNewChatMessageSM extends BaseUserSM {

    @SerializedName("chat_id")
    private String chatId;
    private String text;
    private String attachment = "";
    private String thumbnail = "";
    private String type;

    public UserNewChatMessageSM(String userId,
                                String chatId,
                                String text,
                                String attachment,
                                String thumbnail,
                                String type) {
        super(userId);
        this.chatId = chatId;
        this.text = text;
        this.attachment = attachment;
        this.thumbnail = thumbnail;
        this.type = type;
    }

}
