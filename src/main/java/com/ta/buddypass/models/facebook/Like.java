/*
 * Gson target for one liked page. Gson fills id, but only name and category have getters.
 */
package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson binding of one liked page.
 */
public class Like {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("category")
    @Expose
    private String category;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
