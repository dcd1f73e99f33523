/*
 * Request body for changing a user's images, holding up to two image strings next to the user id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserChangeImageSM extends BaseUserSM {

    @SerializedName("user_image_column1")
    @Expose
    private String userImageColumn1;

    @SerializedName("user_image_column2")
    @Expose
    private String userImageColumn2;

    /**
     * Chains to the two-argument constructor first and then sets the second column, so userId and
     * column one follow a single path.
     */
    public UserChangeImageSM(String userId, String userImageColumn1, String userImageColumn2) {
        this(userId, userImageColumn1);

        this.userImageColumn2 = userImageColumn2;
    }

    /**
     * Leaves userImageColumn2 null; with Gson's default null handling, the key user_image_column2
     * is then absent from the JSON.
     */
    public UserChangeImageSM(String userId, String userImageColumn1) {
        super(userId);

        this.userImageColumn1 = userImageColumn1;
    }


    public String getUserImageColumn1() {
        return userImageColumn1;
    }

    public void setUserImageColumn1(String userImageColumn1) {
        this.userImageColumn1 = userImageColumn1;
    }

    public String getUserImageColumn2() {
        return userImageColumn2;
    }

    public void setUserImageColumn2(String userImageColumn2) {
        this.userImageColumn2 = userImageColumn2;
    }
}
