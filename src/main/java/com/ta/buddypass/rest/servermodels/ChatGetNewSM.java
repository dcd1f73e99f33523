/*
 * Chat request body that adds an id field to the sender, receiver, type and group fields of
 * BaseChatSM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class ChatGetNewSM extends BaseChatSM {

    @SerializedName("id")
    private String id;

    public ChatGetNewSM(String sender, String receiver, String type, String id, String group_id) {
        // When type equals "1" in any case, the receiver is replaced by an empty string; a null
        // type throws here.
        super(sender, type.equalsIgnoreCase("1") ? "" : receiver, type, group_id);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
