/*
 * Extends the location request with a gps_location flag, stored as a string and read and written
 * through a boolean view.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLocationGPSSM extends UserLocationSM {

    @SerializedName("gps_location")
    @Expose
    private String isGpsOn;

    public UserLocationGPSSM(String userId,
                             String address,
                             String zipCode,
                             String latitude,
                             String longitude,
                             String country,
                             String isGpsOn) {
        super(userId, address, zipCode, latitude, longitude, country);
        this.isGpsOn = isGpsOn;
    }

    /**
     * Reads the flag as on only when the stored value is "0", ignoring case. "1", null or any
     * other text reads as off.
     */
    public boolean isGpsOn() {
        return "0".equalsIgnoreCase(isGpsOn);
    }

    /**
     * Uses the same encoding when writing: true stores "0" and false stores "1", so a set followed
     * by isGpsOn returns the same boolean.
     */
    public void setIsGpsOn(boolean isGpsOn) {
        this.isGpsOn = isGpsOn ? "0" : "1";
    }

}
