/*
 * Request body for sending a chat message. It extends the sender, receiver, group flag and group
 * id of BaseChatSM with the sender's name, the text, a message type, a group name and media links.
 * Gson writes the fields of both classes into one flat JSON object.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class for "bp_send_message"
 */
public class ChatSentSM extends BaseChatSM {

    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("message")
    private String message;
    @SerializedName("msg_type")
    private String msgType;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("attachment")
    private String attachment;
    @SerializedName("video_thumb")
    private String videoThumb;

    /**
     * All eleven parameters are Strings, so arguments given in the wrong order still compile. The
     * first four go to BaseChatSM.
     */
    public ChatSentSM(String sender, String receiver, String type, String groupId, String firstname, String lastname,
                      String message, String msgType, String groupName, String attachment, String videoThumb) {
        super(sender, receiver, type, groupId);
        this.firstname = firstname;
        this.lastname = lastname;
        this.message = message;
        this.msgType = msgType;
        this.groupName = groupName;
        this.attachment = attachment;
        this.videoThumb = videoThumb;
    }
}
