/*
 * Request body for reporting a comment: the userId from BaseUserSM, plus who reported it and the
 * comment id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class ReportCommentSM extends BaseUserSM {

    @SerializedName("reported_by")
    private String reportedBy;

    @SerializedName("comment_id")
    private String commentId;

    /**
     * Only userId goes up to BaseUserSM; reportedBy and commentId are kept here as given, even
     * when they equal userId.
     */
    public ReportCommentSM(String userId, String reportedBy, String commentId) {
        super(userId);
        this.reportedBy = reportedBy;
        this.commentId = commentId;
    }

    public String getReportedBy() {
        return reportedBy;
    }

    public void setReportedBy(String reportedBy) {
        this.reportedBy = reportedBy;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
