/*
 * Request body for logging in with e-mail and password, together with the device push token.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * E-mail login request. It carries no user id.
 */
public class UserLoginSM {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("device_token")
    private String deviceToken;
    /**
     * Set by the field initializer and never reassigned, so the device type is always "android".
     */
    @SerializedName("device_type")
    private String deviceType = "android";

    public UserLoginSM(String email, String password, String deviceToken) {
        this.email = email;
        this.password = password;
        this.deviceToken = deviceToken;
    }
}
