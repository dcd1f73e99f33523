package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class. The key keeps the server spelling "intrest_id".
 */
public class UserInterestSM extends BaseUserSM {

    @SerializedName("intrest_id")
    private String interestId;

    public UserInterestSM(String userId, String interestId) {
        super(userId);
        this.interestId = interestId;
    }
}
