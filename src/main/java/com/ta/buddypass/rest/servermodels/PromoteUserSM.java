/*
 * Request body that adds a target user id and an admin flag to the category and user ids held by
 * UserCategorySM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class
        PromoteUserSM extends UserCategorySM {

    @SerializedName("target_id")
    public String targetId;

    @SerializedName("is_admin")
    public String isAdmin;

    /**
     * Takes userId first, but hands the pair to the superclass in the order categoryId, userId.
     */
    public PromoteUserSM(String userId, String categoryId, String targetId, String isAdmin) {
        super(categoryId, userId);

        this.userId = userId;
        this.targetId = targetId;
        this.isAdmin = isAdmin;
    }
}
