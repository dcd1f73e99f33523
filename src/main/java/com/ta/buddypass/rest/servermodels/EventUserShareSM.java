/*
 * Event request body that sends an is_share string with BaseEventSM's ids; unlike EventShareSM it
 * has no boolean helper, so callers read the raw string.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class EventUserShareSM extends BaseEventSM  {

    @Expose
    @SerializedName("is_share")
    private String isShare;

    public EventUserShareSM(String userId, String eventId, String isShare) {
        super(userId, eventId);
        this.isShare = isShare;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }
}
