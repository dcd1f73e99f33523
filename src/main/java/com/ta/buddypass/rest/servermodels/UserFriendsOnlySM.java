/*
 * Request body that pairs the user id with a single friends_only string, which the constructor
 * stores as given and the getter and setter expose unchanged.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserFriendsOnlySM extends BaseUserSM {

    @SerializedName("friends_only")
    private String friendsOnly;

    public UserFriendsOnlySM(String userId, String friendsOnly) {
        super(userId);
        this.friendsOnly = friendsOnly;
    }

    public String getFriendsOnly() {
        return friendsOnly;
    }

    public void setFriendsOnly(String friendsOnly) {
        this.friendsOnly = friendsOnly;
    }


}
