/*
 * Paged category request that adds limit and offset strings to the category and user ids of
 * UserCategorySM, with categoryId passed first.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserCategoryLimitOffsetSM extends UserCategorySM {

    @SerializedName("limit")
    private String limit;

    @SerializedName("offset")
    private String offset;

    public UserCategoryLimitOffsetSM(String categoryId, String userId, String limit, String offset) {
        super(categoryId, userId);
        this.limit = limit;
        this.offset = offset;
    }
}
