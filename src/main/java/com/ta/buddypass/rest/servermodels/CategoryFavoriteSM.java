/*
 * Request body that adds an is_favorite flag, passed and sent as a string, to the category and
 * user ids kept by UserCategorySM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class CategoryFavoriteSM extends UserCategorySM {

    @SerializedName("is_favorite")
    public String isFavorite;

    public CategoryFavoriteSM(String categoryId, String userId, String isFavorite) {
        super(categoryId, userId);
        this.isFavorite = isFavorite;
    }
}
