/*
 * Request body that adds target_id and is_payed strings to the category and user ids kept by
 * UserCategorySM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class PayCustomCategorySM extends UserCategorySM {

    @SerializedName("target_id")
    public String targetId;

    @SerializedName("is_payed")
    public String paid;

    /**
     * This constructor takes userId first and categoryId second, the reverse of UserCategorySM's
     * constructor, so it swaps them back when calling super.
     */
    public PayCustomCategorySM(String userId, String categoryId, String targetId, String paid) {
        super(categoryId, userId);
        this.userId = userId;
        this.targetId = targetId;
        this.paid = paid;
    }
}
