/*
 * Paged request body for a category that adds a name filter, sent under the key name, to its
 * parent's category, user, limit and offset fields.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class FilteredLimitCategoryMembersSM extends UserCategoryLimitOffsetSM {

    @SerializedName("name")
    private String name;

    public FilteredLimitCategoryMembersSM(String categoryId, String userId, String limit, String offset, String name) {
        super(categoryId, userId, limit, offset);
        this.name = name;
    }

}
