/*
 * Friend request answer that adds an is_friend string to the user and friend ids held by
 * UserFriendSM, passing them up in that order.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserConfirmCreateFriendSM extends UserFriendSM {

    @SerializedName("is_friend")
    private String isFriend;

    public UserConfirmCreateFriendSM(String userId, String friendId, String isFriend) {
        super(userId, friendId);
        this.isFriend = isFriend;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }


}
