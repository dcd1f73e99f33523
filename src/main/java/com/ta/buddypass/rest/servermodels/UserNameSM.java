/*
 * Request body carrying the calling user's id with a name, as user_id and name.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class UserNameSM extends BaseUserSM {

    @SerializedName("name")
    private String name;

    public UserNameSM(String userId, String name) {
        super(userId);
        this.name = name;
    }
}
