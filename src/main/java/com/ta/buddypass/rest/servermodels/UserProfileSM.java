/*
 * Carries a user's editable profile: about text, gender, five image values and a reward title,
 * each a string sent under its own snake_case key. The constructor stores every argument
 * unchanged, and the getters and setters let single fields be read or replaced before the object
 * is serialized. None of the values is checked or converted, so callers are responsible for the
 * format the other side reads.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserProfileSM extends BaseUserSM {

    @SerializedName("about_text")
    private String aboutText;
    @SerializedName("gender")
    private String gender;
    /**
     * The five image slots are independent fields written as user_image1 through user_image5.
     * Under Gson's default settings a null slot is left out of the JSON instead of being sent as
     * empty.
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
    /**
     * Sent as reward_title next to the profile fields and stored exactly as the caller passes it.
     */
    @SerializedName("reward_title")
    private String rewardTitle;

    /**
     * Argument order follows field order. Because all nine parameters are strings, swapping two
     * image arguments still compiles and sends each image under the other's key.
     */
    public UserProfileSM(String userId,
                         String aboutText,
                         String gender,
                         String userImage1,
                         String userImage2,
                         String userImage3,
                         String userImage4,
                         String userImage5,
                         String rewardTitle) {
        super(userId);
        this.aboutText = aboutText;
        this.gender = gender;
        this.userImage1 = userImage1;
        this.userImage2 = userImage2;
        this.userImage3 = userImage3;
        this.userImage4 = userImage4;
        this.userImage5 = userImage5;
        this.rewardTitle = rewardTitle;
    }

    public String getAboutText() {
        return aboutText;
    }

    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserImage1() {
        return userImage1;
    }

    public void setUserImage1(String userImage1) {
        this.userImage1 = userImage1;
    }

    public String getUserImage2() {
        return userImage2;
    }

    public void setUserImage2(String userImage2) {
        this.userImage2 = userImage2;
    }

    public String getUserImage3() {
        return userImage3;
    }

    public void setUserImage3(String userImage3) {
        this.userImage3 = userImage3;
    }

    public String getUserImage4() {
        return userImage4;
    }

    public void setUserImage4(String userImage4) {
        this.userImage4 = userImage4;
    }

    public String getUserImage5() {
        return userImage5;
    }

    public void setUserImage5(String userImage5) {
        this.userImage5 = userImage5;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }


}
