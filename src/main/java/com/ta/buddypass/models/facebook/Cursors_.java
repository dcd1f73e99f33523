/*
 * Same shape as Cursors: Gson fills the before and after strings, and no accessor reads them.
 */
package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson binding of a "cursors" block.
 */
public class Cursors_ {

    @SerializedName("before")
    @Expose
    private String before;

    @SerializedName("after")
    @Expose
    private String after;
}
