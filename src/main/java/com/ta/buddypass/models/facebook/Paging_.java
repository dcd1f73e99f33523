/*
 * Same shape as Paging, but the cursors JSON key is read into a Cursors_ value instead, so each
 * payload that holds cursors gets its own nested type.
 */
package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paging_ {

    @SerializedName("cursors")
    @Expose
    public Cursors_ cursors;

    /**
     * @return The cursors
     */
    public Cursors_ getCursors() {
        return cursors;
    }

    /**
     * @param cursors The cursors
     */
    public void setCursors(Cursors_ cursors) {
        this.cursors = cursors;
    }
}
