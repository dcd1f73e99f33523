/*
 * Request body that carries a gps_location flag, stored as a string, for the given id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class GPSUserSM extends BaseUserSM {

    @Expose
    @SerializedName("gps_location")
    private String isGpsOn;

    public GPSUserSM(String agentId, String isOn) {
        super(agentId);
        this.isGpsOn = isOn;
    }

    /**
     * The flag uses "0" for on and anything else for off: isGpsOn is true only for "0", and
     * setIsGpsOn(true) stores "0" while false stores "1".
     */
    public boolean isGpsOn() {

        return "0".equalsIgnoreCase(isGpsOn);
    }

    public void setIsGpsOn(boolean isOn) {
        this.isGpsOn =  isOn? "0" : "1";
    }
}
