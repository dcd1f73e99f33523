/*
 * Adds latitude and longitude, kept as strings, to the user request. There are no accessors, so
 * the coordinates are fixed at construction and reach subclasses only through this constructor.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLatLongSM extends BaseUserSM {

    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public UserLatLongSM(String userId, String latitude, String longitude) {
        super(userId);
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
