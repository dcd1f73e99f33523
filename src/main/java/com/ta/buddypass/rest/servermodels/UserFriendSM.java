/*
 * Request body pairing the calling user with another user, sent as user_id and friend_id.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class UserFriendSM extends BaseUserSM {

    @SerializedName("friend_id")
    private String friendId;

    public UserFriendSM(String userId, String friendId) {
        super(userId);
        this.friendId = friendId;
    }
}
