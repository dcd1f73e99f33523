package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class: a limit and, for searches, the searched name.
 */
public class UserLimitSM extends BaseUserSM {

    @SerializedName("limit")
    private String limit;

    @SerializedName("name")
    private String name;

    public UserLimitSM(String userId, String limit) {
        super(userId);
        this.limit = limit;
    }

    public UserLimitSM(String userId, String limit, String name) {
        this(userId, limit);
        this.name = name;
    }
}
