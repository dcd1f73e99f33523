/*
 * Report request that pairs the user id passed to the base class with a reported_by string, stored
 * as given and exposed through a plain getter and setter.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserReportSM extends BaseUserSM {

    @SerializedName("reported_by")
    private String reportedBy;

    public UserReportSM(String userId, String reportedBy) {
        super(userId);
        this.reportedBy = reportedBy;
    }

    public String getReportedBy() {
        return reportedBy;
    }

    public void setReportedBy(String reportedBy) {
        this.reportedBy = reportedBy;
    }


}
