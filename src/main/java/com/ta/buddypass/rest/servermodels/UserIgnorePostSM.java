/*
 * Adds an is_post_accepted string to the user-and-post request, passing the user id and post id to
 * the base class and storing the caller's flag value as given.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserIgnorePostSM extends BasePostSM {

    @SerializedName("is_post_accepted")
    private String isPostAccepted;

    public UserIgnorePostSM(String userId, String postId, String isPostAccepted) {
        super(userId, postId);
        this.isPostAccepted = isPostAccepted;
    }

    public String getIsPostAccepted() {
        return isPostAccepted;
    }

    public void setIsPostAccepted(String isPostAccepted) {
        this.isPostAccepted = isPostAccepted;
    }


}
