/*
 * Sends the user id with a list of CategoryFavoriteSM entries, which Gson writes as the JSON array
 * favourite_categories.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserCategoryArraySM extends BaseUserSM {

    @SerializedName("favourite_categories")
    public ArrayList<CategoryFavoriteSM> categorySM;

    public UserCategoryArraySM(String userId, ArrayList<CategoryFavoriteSM> categorySM) {
        super(userId);
        this.categorySM = categorySM;
    }


}
