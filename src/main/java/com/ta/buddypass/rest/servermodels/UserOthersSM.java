package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class: "0" lets others see the user, "1" does not.
 */
public class UserOthersSM extends BaseUserSM {

    @SerializedName("others")
    private String others;

    public UserOthersSM(String userId, String others) {
        super(userId);
        this.others = others;
    }
}
