/*
 * Request body that sends the user id together with a show_unanswered string. The value is stored
 * exactly as passed, with no conversion, and can be read or replaced later.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserInvitationReminderSM extends BaseUserSM {

    @SerializedName("show_unanswered")
    private String showUnanswered;

    public UserInvitationReminderSM(String userId, String showUnanswered) {
        super(userId);
        this.showUnanswered = showUnanswered;
    }

    public String getShowUnanswered() {
        return showUnanswered;
    }

    public void setShowUnanswered(String showUnanswered) {
        this.showUnanswered = showUnanswered;
    }


}
