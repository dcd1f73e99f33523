/*
 * Event request body that adds an invitation_type string to BaseEventSM's user and event ids; the
 * value is sent exactly as passed, with no checking.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class EventTypeSM extends BaseEventSM {

    @SerializedName("invitation_type")
    private String invitationType;


    public EventTypeSM(String userId, String eventId, String invitationType) {
        super(userId, eventId);
        this.invitationType = invitationType;
    }

    public String getInvitationType() {
        return invitationType;
    }

    public void setInvitationType(String invitationType) {
        this.invitationType = invitationType;
    }
}
