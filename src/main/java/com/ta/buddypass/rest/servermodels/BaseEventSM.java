/*
 * Request body naming a user and an event; Gson writes the inherited user_id next to event_id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class BaseEventSM extends BaseUserSM {

    @SerializedName("event_id")
    private String eventId;

    public BaseEventSM(String userId, String eventId) {
        super(userId);
        this.eventId = eventId;
    }
}
