/*
 * Request body that names a target user under target_id, next to the category and user ids passed
 * up to UserCategorySM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class CategoryTargetSM extends UserCategorySM {

    @SerializedName("target_id")
    public String targetUserId;

    public CategoryTargetSM(String categoryId, String userId, String targetUserId) {
        super(categoryId, userId);
        this.targetUserId = targetUserId;
    }
}
