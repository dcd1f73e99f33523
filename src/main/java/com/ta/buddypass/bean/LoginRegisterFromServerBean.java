/*
 * Gson maps one JSON object of the login/register reply onto these private fields by their
 * @SerializedName keys. Callers read the values only through the getters, and no method here
 * changes a field after parsing. Every value stays the String that was sent, including
 * coordinates, flags and the date of birth, so callers must parse numbers or dates themselves.
 * When a key is missing from the reply, Gson leaves its field null.
 */
package com.ta.buddypass.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user as the Facebook login/register route returns it. isLogin "0" marks a new registration.
 */
public class LoginRegisterFromServerBean {

    /**
     * The key is "Id" with a capital I. Gson matches keys case-sensitively, so a reply sending
     * "id" would leave this field null.
     */
    @SerializedName("Id")
    private String id;
    @SerializedName("facebook_id")
    private String facebookId;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("unique_device_token")
    private String uniqueDeviceToken;
    @SerializedName("email")
    private String email;
    /**
     * Latitude and longitude arrive as text. A caller must parse them, and a missing key gives
     * null, not zero.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("address")
    private String address;
    /**
     * "Zip" is also capitalised. The mapping breaks if either the annotation or the server's key
     * changes case.
     */
    @SerializedName("Zip")
    private String zip;
    /**
     * A flag kept as text, like isLogin, so callers compare string values rather than read a
     * boolean.
     */
    @SerializedName("isCatSelected")
    private String isCatSelected;
    @SerializedName("isLogin")
    private String isLogin;
    @SerializedName("is_credit_lootsie")
    private String isCreditLootsie;
    /**
     * Four sizes of the avatar, each may be null independently of the others.
     */
    @SerializedName("profile_pic")
    private String profilePic;
    @SerializedName("profile_pic_large")
    private String profilePicLarge;
    @SerializedName("profile_pic_mid")
    private String profilePicMid;
    @SerializedName("profile_pic_thumb")
    private String profilePicThumb;
    @SerializedName("country")
    private String country;
    @SerializedName("reward_title")
    private String rewardTitle;
    /**
     * Five extra photo slots, numbered 1 to 5. Each is null when the reply lacks its key.
     */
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

    public String getId() {
        return id;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getUniqueDeviceToken() {
        return uniqueDeviceToken;
    }

    public String getEmail() {
        return email;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getIsCatSelected() {
        return isCatSelected;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getIsCreditLootsie() {
        return isCreditLootsie;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getProfilePicLarge() {
        return profilePicLarge;
    }

    public String getProfilePicMid() {
        return profilePicMid;
    }

    public String getProfilePicThumb() {
        return profilePicThumb;
    }

    public String getCountry() {
        return country;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public String getUserImage1() {
        return userImage1;
    }

    public String getUserImage2() {
        return userImage2;
    }

    public String getUserImage3() {
        return userImage3;
    }

    public String getUserImage4() {
        return userImage4;
    }

    public String getUserImage5() {
        return userImage5;
    }
}
