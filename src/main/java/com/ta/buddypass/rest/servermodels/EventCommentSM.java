/*
 * Event request body that adds a comment text and a report_abuse value to the user and event ids
 * kept by BaseEventSM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class EventCommentSM extends BaseEventSM {


    @SerializedName("comment_text")
    private String commentText;

    @SerializedName("report_abuse")
    private String reportAbuse;

    /**
     * Both strings are stored exactly as passed; the setters let callers change either value after
     * construction and before the object is sent.
     */
    public EventCommentSM(String userId, String eventId, String commentText, String reportAbuse) {
        super(userId, eventId);
        this.commentText = commentText;
        this.reportAbuse = reportAbuse;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getReportAbuse() {
        return reportAbuse;
    }

    public void setReportAbuse(String reportAbuse) {
        this.reportAbuse = reportAbuse;
    }
}
