package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class: the calling user, sent as "user_id".
 */
public class BaseUserSM {

    @SerializedName("user_id")
    private String userId;

    public BaseUserSM(String userId) {
        this.userId = userId;
    }
}
