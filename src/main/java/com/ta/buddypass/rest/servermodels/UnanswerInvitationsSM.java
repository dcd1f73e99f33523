/*
 * Carries a single boolean read from or written to the JSON key unanswered_invitations.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UnanswerInvitationsSM {

    /**
     * Because the field is a primitive, it stays false rather than null when Gson builds this
     * object from JSON that lacks the key.
     */
    @SerializedName("unanswered_invitations")
    private boolean unansweredInvitations;

    public UnanswerInvitationsSM(boolean unansweredInvitations) {
        this.unansweredInvitations = unansweredInvitations;
    }

    public boolean isUnansweredInvitations() {
        return unansweredInvitations;
    }

    public void setUnansweredInvitations(boolean unansweredInvitations) {
        this.unansweredInvitations = unansweredInvitations;
    }
}
