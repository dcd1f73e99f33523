/*
 * Request body that pairs the user id from BaseUserSM with a device token sent under the key
 * device_token.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UpdateDeviceTokenSM extends BaseUserSM {

    @SerializedName("device_token")
    private String device_token;

    public UpdateDeviceTokenSM(String userId, String device_token) {
        super(userId);
        this.device_token = device_token;
    }
}
