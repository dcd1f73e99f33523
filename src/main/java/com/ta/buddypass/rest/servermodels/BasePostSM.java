/*
 * Request body naming a user and a post; Gson writes the inherited user_id next to post_id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class BasePostSM extends BaseUserSM {

    @SerializedName("post_id")
    private String postId;

    public BasePostSM(String userId, String postId) {
        super(userId);
        this.postId = postId;
    }
}
