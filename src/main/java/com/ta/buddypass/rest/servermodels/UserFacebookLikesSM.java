/*
 * Carries a user's list of liked Facebook pages, which Gson writes as a JSON array under the
 * fbPages key, alongside the user id passed to the base class.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserFacebookLikesSM extends BaseUserSM {

    @SerializedName("fbPages")
    private List<FacebookLikeSM> likes;

    public UserFacebookLikesSM(String userId, List<FacebookLikeSM> likes) {
        super(userId);
        this.likes = likes;
    }

    public List<FacebookLikeSM> getLikes() {
        return likes;
    }

    public void setLikes(List<FacebookLikeSM> likes) {
        this.likes = likes;
    }


}
