/*
 * Request body that posts a new message into a chat as the calling user, optionally with an
 * attachment and a thumbnail.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * New message in a category chat. type is "text", "photo" or "video".
 */
public class UserChatMessageSM extends BaseUserSM {

    @SerializedName("chat_id")
    private String chatId;
    /**
     * These unannotated fields go out under their own names: text, attachment, thumbnail and type.
     */
    private String text;
    private String attachment;
    private String thumbnail;
    private String type;

    public UserChatMessageSM(String userId, String chatId, String text, String attachment, String thumbnail, String type) {
        super(userId);
        this.chatId = chatId;
        this.text = text;
        this.attachment = attachment;
        this.thumbnail = thumbnail;
        this.type = type;
    }
}
