/*
 * Gson target for one entry of an albums list. It exposes the name and id read from that entry's
 * JSON.
 */
package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson binding of one album.
 */
public class Datum_ {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("id")
    @Expose
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
