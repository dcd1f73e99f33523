/*
 * Request body for signing in or registering through Facebook. It carries the profile, up to five
 * extra images, device tokens and location as flat string fields. Because the body carries no user
 * id, the server has to identify the account from these details.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * Facebook login/register request. It carries no user id.
 */
public class LoginRegisterSM {

    @SerializedName("profile_pic")
    private String profilePic;
    @SerializedName("user_image1")
    private String userImage1;
    @SerializedName("user_image2")
    private String userImage2;
    @SerializedName("user_image3")
    private String userImage3;
    @SerializedName("user_image4")
    private String userImage4;
    @SerializedName("user_image5")
    private String userImage5;
    @SerializedName("about_text")
    private String aboutText;
    @SerializedName("facebook_id")
    private String facebookId;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("gender")
    private String gender;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("unique_device_token")
    private String uniqueDeviceToken;
    @SerializedName("email")
    private String email;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("address")
    private String address;
    /**
     * The key is "Zip" with a capital Z, matching UserLocationSM; a lowercase key would send the
     * zip code under a different name.
     */
    @SerializedName("Zip")
    private String zip;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("country")
    private String country;

    /**
     * All twenty-one parameters are Strings in one long positional list, so swapping two of them,
     * for example latitude and longitude, compiles silently and sends wrong data. Callers must
     * follow this exact order.
     */
    public LoginRegisterSM(String profilePic, String userImage1, String userImage2, String userImage3,
                           String userImage4, String userImage5, String aboutText, String facebookId,
                           String firstname, String lastname, String gender, String dateOfBirth,
                           String deviceToken, String uniqueDeviceToken, String email, String latitude,
                           String longitude, String address, String zip, String deviceType, String country) {
        this.profilePic = profilePic;
        this.userImage1 = userImage1;
        this.userImage2 = userImage2;
        this.userImage3 = userImage3;
        this.userImage4 = userImage4;
        this.userImage5 = userImage5;
        this.aboutText = aboutText;
        this.facebookId = facebookId;
        this.firstname = firstname;
        this.lastname = lastname;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.deviceToken = deviceToken;
        this.uniqueDeviceToken = uniqueDeviceToken;
        this.email = email;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.zip = zip;
        this.deviceType = deviceType;
        this.country = country;
    }
}
