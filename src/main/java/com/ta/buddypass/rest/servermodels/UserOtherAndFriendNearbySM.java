/*
 * Sends two notification settings, notify_other and friends_nearby, with the user id. Both strings
 * are stored as passed and can be read or replaced separately through their getters and setters
 * before serialization.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserOtherAndFriendNearbySM extends BaseUserSM {

    @SerializedName("notify_other")
    private String notifyOther;
    @SerializedName("friends_nearby")
    private String friendsNearby;

    public UserOtherAndFriendNearbySM(String userId, String notifyOther, String friendsNearby) {
        super(userId);
        this.notifyOther = notifyOther;
        this.friendsNearby = friendsNearby;
    }

    public String getNotifyOther() {
        return notifyOther;
    }

    public void setNotifyOther(String notifyOther) {
        this.notifyOther = notifyOther;
    }

    public String getFriendsNearby() {
        return friendsNearby;
    }

    public void setFriendsNearby(String friendsNearby) {
        this.friendsNearby = friendsNearby;
    }


}
