/*
 * Category request for a user that carries the notification setting as a string under
 * is_notification_enabled.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserCategoryChangeStateSM extends UserCategorySM {

    @SerializedName("is_notification_enabled")
    public String isEnabled;


    public UserCategoryChangeStateSM(String categoryId, String userId, String isEnabled) {
        super(categoryId, userId);
        this.isEnabled = isEnabled;
    }
}
