package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class: "1" shows the age, "0" hides it.
 */
public class UserAgeSM extends BaseUserSM {

    @SerializedName("show_age")
    private String showAge;

    public UserAgeSM(String userId, String showAge) {
        super(userId);
        this.showAge = showAge;
    }
}
