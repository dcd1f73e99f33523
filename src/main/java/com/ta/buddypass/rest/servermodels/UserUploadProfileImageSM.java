/*
 * Names which profile image column an upload goes to, sent as user_image_column. The string is
 * stored as given, with no check against the five image slots of the profile request.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserUploadProfileImageSM extends BaseUserSM {

    @SerializedName("user_image_column")
    private String userImageColumn;

    public UserUploadProfileImageSM(String userId, String userImageColumn) {
        super(userId);
        this.userImageColumn = userImageColumn;
    }

    public String getUserImageColumn() {
        return userImageColumn;
    }

    public void setUserImageColumn(String userImageColumn) {
        this.userImageColumn = userImageColumn;
    }


}
