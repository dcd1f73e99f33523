package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class. The event goes under "id", not "event_id".
 */
public class EventDeleteSM extends BaseUserSM {

    @SerializedName("id")
    private String eventId;

    public EventDeleteSM(String userId, String eventId) {
        super(userId);
        this.eventId = eventId;
    }
}
