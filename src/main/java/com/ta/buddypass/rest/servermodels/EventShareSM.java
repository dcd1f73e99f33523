/*
 * Gson model that holds an is_share flag as a string, with a boolean reading of that flag.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class EventShareSM {

    @Expose
    @SerializedName("is_share")
    private String isShare;

    public EventShareSM(String share) {
        this.isShare = share;
    }

    public String getIsShare() {
        return isShare;
    }

    /**
     * Returns true only when the stored string is "0", ignoring case; a null value throws
     * NullPointerException.
     */
    public boolean isShare() {
        return isShare.equalsIgnoreCase("0");
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }
}
