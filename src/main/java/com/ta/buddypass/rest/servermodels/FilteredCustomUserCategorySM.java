/*
 * Paged request body that adds a search name, sent under the JSON key name, to the user id, limit
 * and offset of UserLimitOffsetSM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class FilteredCustomUserCategorySM extends UserLimitOffsetSM {

    @SerializedName("name")
    private String searchedCategoryName;

    public FilteredCustomUserCategorySM(String name, String userId, String limit, String offset) {
        super(userId, limit, offset);
        this.searchedCategoryName = name;
    }
}
