/*
 * Event request body that carries a report text under report_invite, next to the user and event
 * ids from BaseEventSM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class EventReportSM extends BaseEventSM {


    @SerializedName("report_invite")
    private String reportInvite;


    /**
     * The reportText argument is stored in reportInvite, the field written as report_invite.
     */
    public EventReportSM(String userId, String eventId, String reportText) {
        super(userId, eventId);
        this.reportInvite = reportText;
    }

    public String getReportInvite() {
        return reportInvite;
    }

    public void setReportInvite(String reportInvite) {
        this.reportInvite = reportInvite;
    }
}
