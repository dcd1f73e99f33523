/*
 * Gson model for a JSON object whose cursors key is read into a Cursors value; the field is
 * public, so the getter and setter are optional access paths.
 */
package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paging {

    @SerializedName("cursors")
    @Expose
    public Cursors cursors;

    /**
     * @return The cursors
     */
    public Cursors getCursors() {
        return cursors;
    }

    /**
     * @param cursors The cursors
     */
    public void setCursors(Cursors cursors) {
        this.cursors = cursors;
    }
}
