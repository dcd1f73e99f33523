/*
 * Adds the user_id key to the category id kept by BaseCategorySM; several request models in this
 * package extend it.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserCategorySM extends BaseCategorySM {

    @SerializedName("user_id")
    public String userId;

    public UserCategorySM(String categoryId, String userId) {
        super(categoryId);
        this.userId = userId;
    }
}
