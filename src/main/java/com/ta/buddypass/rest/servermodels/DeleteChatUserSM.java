/*
 * Request body that sends from, to and group_id with the user id; the public fields have no
 * @SerializedName, so their Java names are the keys.
 */
package com.ta.buddypass.rest.servermodels;

/**
 * request model class
 */
public class DeleteChatUserSM extends BaseUserSM {

    public String from;
    public String to;

    public String group_id = "";

    public DeleteChatUserSM(String userId, String from, String to, String group_id) {
        super(userId);
        this.from = from;
        this.to = to;
        this.group_id = group_id;
    }
}
