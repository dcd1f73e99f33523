/*
 * Request body that carries a comment's text and a report-abuse value, on top of the user and post
 * ids kept by BasePostSM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class PostCommentSM extends BasePostSM {

    @SerializedName("comment_text")
    private String commentText;
    @SerializedName("report_abuse")
    private String reportAbuse;

    /**
     * Passes userId and postId to BasePostSM in that order; every value is stored as given, with
     * no checks.
     */
    public PostCommentSM(String userId, String postId, String commentText, String reportAbuse) {
        super(userId, postId);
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
