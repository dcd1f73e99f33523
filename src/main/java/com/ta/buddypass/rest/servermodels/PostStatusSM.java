/*
 * Request body that sets a user's status on a post, sent as user_id, post_id and status together.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class PostStatusSM extends BasePostSM {

    @SerializedName("status")
    private String status;

    public PostStatusSM(String userId, String postId, String status) {
        super(userId, postId);
        this.status = status;
    }
}
