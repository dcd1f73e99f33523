package com.ta.buddypass.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The new avatar after an extra photo was made the profile picture.
 */
public class UserProfileImageBean {

    @SerializedName("profile_pic")
    private String profilePic;

    public String getProfilePic() {
        return profilePic;
    }
}
