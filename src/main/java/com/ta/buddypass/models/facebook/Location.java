package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson binding of the user's "location" page; only its name is read.
 */
public class Location {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
