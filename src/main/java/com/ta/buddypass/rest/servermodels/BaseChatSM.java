package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class for the "bp_*" chat routes: sender, receiver, group flag and group id.
 */
public class BaseChatSM {

    @SerializedName("from")
    private String sender;

    @SerializedName("to")
    private String receiver;

    @SerializedName("is_group")
    private String type;

    @SerializedName("group_id")
    private String groupId;

    public BaseChatSM(String sender, String receiver, String type, String groupId) {
        this.sender = sender;
        this.receiver = receiver;
        this.type = type;
        this.groupId = groupId;
    }
}
