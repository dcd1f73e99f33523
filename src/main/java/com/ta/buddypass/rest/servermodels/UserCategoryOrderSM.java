/*
 * Sends the user id and a list of integer category ids, which Gson writes as a JSON array in the
 * list's current order.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserCategoryOrderSM extends BaseUserSM {

    @SerializedName("categories")
    @Expose
    private ArrayList<Integer> categories;

    public UserCategoryOrderSM(String userId, ArrayList<Integer> categories) {
        super(userId);
        this.categories = categories;
    }
}
