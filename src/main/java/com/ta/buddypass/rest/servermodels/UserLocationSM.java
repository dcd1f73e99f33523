/*
 * Request body that stores a user's address, zip code, coordinates and country.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class. The zip code goes under "Zip" with a capital Z.
 */
public class UserLocationSM extends BaseUserSM {

    @SerializedName("address")
    private String address;

    @SerializedName("Zip")
    private String zipCode;

    /**
     * Coordinates are sent as strings here, while UserPostSM sends them as JSON numbers.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("country")
    private String country;

    public UserLocationSM(String userId, String address, String zipCode, String latitude, String longitude, String country) {
        super(userId);
        this.address = address;
        this.zipCode = zipCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
    }
}
