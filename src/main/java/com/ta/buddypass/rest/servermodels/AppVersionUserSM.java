package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class. A null user id (logged out) is left out of the body.
 */
public class AppVersionUserSM extends BaseUserSM {

    @SerializedName("version")
    private String version;

    public AppVersionUserSM(String userId, String version) {
        super(userId);
        this.version = version;
    }
}
