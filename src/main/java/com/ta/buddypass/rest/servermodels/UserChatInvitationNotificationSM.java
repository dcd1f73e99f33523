/*
 * Request body for a user's notification settings: push toggles for chat and invitations, and
 * email toggles for interest and comment events, all sent as strings next to the user id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserChatInvitationNotificationSM extends BaseUserSM {

    @SerializedName("chat_push")
    private String chatPush;

    @SerializedName("invitation_push")
    private String invitationPush;

    @SerializedName("interested_email")
    private String interestedEmail;

    @SerializedName("comment_email")
    private String commentEmail;

    /**
     * The four setting arguments are Strings in the fixed order chatPush, invitationPush,
     * interestedEmail, commentEmail. Swapping two still compiles but sends each value under the
     * other key.
     */
    public UserChatInvitationNotificationSM(String userId, String chatPush, String invitationPush, String interestedEmail, String commentEmail) {
        super(userId);

        this.chatPush = chatPush;
        this.invitationPush = invitationPush;
        this.interestedEmail = interestedEmail;
        this.commentEmail = commentEmail;
    }

    public String getChatPush() {
        return chatPush;
    }

    public void setChatPush(String chatPush) {
        this.chatPush = chatPush;
    }

    public String getInvitationPush() {
        return invitationPush;
    }

    public void setInvitationPush(String invitationPush) {
        this.invitationPush = invitationPush;
    }

    public String getInterestedEmail() {
        return interestedEmail;
    }

    public void setInterestedEmail(String interestedEmail) {
        this.interestedEmail = interestedEmail;
    }

    public String getCommentEmail() {
        return commentEmail;
    }

    public void setCommentEmail(String commentEmail) {
        this.commentEmail = commentEmail;
    }
}
