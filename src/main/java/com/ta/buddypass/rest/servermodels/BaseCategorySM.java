/*
 * Request body that holds a single category id, which Gson writes under the key category_id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class BaseCategorySM {

    @SerializedName("category_id")
    public String categoryId;

    public BaseCategorySM(String categoryId) {
        this.categoryId = categoryId;
    }
}
