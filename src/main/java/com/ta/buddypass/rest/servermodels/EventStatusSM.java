/*
 * Request body that sets a user's status on an event, sent as user_id, event_id and status
 * together.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class EventStatusSM extends BaseEventSM {

    @SerializedName("status")
    private String status;

    public EventStatusSM(String userId, String eventId, String status) {
        super(userId, eventId);
        this.status = status;
    }
}
