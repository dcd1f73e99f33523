/*
 * Request body for paging through events, converting typed arguments into the strings Gson writes.
 * It carries the same paging, friend and distance fields as the general events request, without
 * invitation type or filter.
 */
package com.ta.buddypass.rest.servermodels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserSentEventsSM extends BaseUserSM {

    @SerializedName("limit")
    private String limit;
    @SerializedName("offset")
    private String offset;
    @SerializedName("friend_id")
    private String friendId;
    @SerializedName("distance")
    private String distance;

    public UserSentEventsSM(String userId,
                            long offset,
                            long limit,
                            String filterFriendId,
                            boolean withDistance) {
        super(userId);
        this.limit = String.valueOf(limit);
        this.offset = String.valueOf(offset);
        // A null or empty friend id becomes "", so friend_id is still written under Gson's default
        // null handling. withDistance true sends distance "1" and false sends "0", and offset 40
        // with limit 20 becomes "40" and "20".
        this.friendId = TextUtils.isEmpty(filterFriendId) ? "" : filterFriendId;
        this.distance = withDistance ? "1" : "0";
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


}
