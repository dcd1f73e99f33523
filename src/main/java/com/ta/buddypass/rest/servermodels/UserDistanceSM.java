/*
 * Request body that sets a user's distance, as a distance value plus a distance_in string, next to
 * the user id from BaseUserSM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserDistanceSM extends BaseUserSM {

    @SerializedName("distance")
    private String distance;

    @SerializedName("distance_in")
    private String distance_in;


    /**
     * Neither value is parsed; distance and distance_in are stored and sent exactly as the caller
     * formats them.
     */
    public UserDistanceSM(String userId, String distance, String distance_in) {
        super(userId);
        this.distance = distance;
        this.distance_in = distance_in;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance_in() {
        return distance_in;
    }

    public void setDistance_in(String distance_in) {
        this.distance_in = distance_in;
    }
}
