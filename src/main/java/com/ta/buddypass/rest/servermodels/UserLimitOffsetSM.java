/*
 * Paging request that takes limit and offset as ready-made strings. Unlike the event requests, it
 * does no number conversion and has no accessors.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserLimitOffsetSM extends BaseUserSM {

    @SerializedName("limit")
    private String limit;
    @SerializedName("offset")
    private String offset;

    public UserLimitOffsetSM(String userId, String limit, String offset) {
        super(userId);
        this.limit = limit;
        this.offset = offset;
    }


}
