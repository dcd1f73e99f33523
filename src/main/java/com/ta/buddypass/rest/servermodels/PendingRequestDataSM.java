/*
 * Wraps the list of received friend requests that the JSON carries under the key
 * pendingrequestdata.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ta.buddypass.bean.FriendRequestReceivedBean;

import java.util.ArrayList;

public class PendingRequestDataSM {

    /**
     * The field is package-private and the class has no no-arg constructor, but Gson fills it by
     * reflection and leaves it null when the key is absent.
     */
    @SerializedName("pendingrequestdata")
    @Expose
   ArrayList<FriendRequestReceivedBean> friendRequestReceivedBeen;

    public PendingRequestDataSM(ArrayList<FriendRequestReceivedBean> friendRequestReceivedBeen) {
        this.friendRequestReceivedBeen = friendRequestReceivedBeen;
    }

    public ArrayList<FriendRequestReceivedBean> getFriendRequestReceivedBeen() {
        return friendRequestReceivedBeen;
    }

    public void setFriendRequestReceivedBeen(ArrayList<FriendRequestReceivedBean> friendRequestReceivedBeen) {
        this.friendRequestReceivedBeen = friendRequestReceivedBeen;
    }
}
