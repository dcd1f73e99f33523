/*
 * Builds the request body for fetching a page of a user's events, with every value held as a
 * string that Gson writes under the snake_case keys. Four constructors fill the same six fields in
 * different ways. Three take typed paging and flag arguments and convert them to strings. The last
 * takes ready-made strings and stores them unchanged. Getters and setters let callers read or
 * adjust any field before the object is sent.
 */
package com.ta.buddypass.rest.servermodels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ta.buddypass.utility.ConstantsBuddypass;

public class UserEventsSM extends BaseUserSM {

    @SerializedName("limit")
    private String limit;
    @SerializedName("offset")
    private String offset;
    @SerializedName("invitation_type")
    private String invitationType;
    @SerializedName("friend_id")
    private String friendId;
    @SerializedName("distance")
    private String distance;
    @SerializedName("filter")
    private String filter;

    /**
     * Public or private: isPublic true sends invitation_type "1" and false sends "0". Offset 20
     * with limit 10 becomes "20" and "10".
     */
    public UserEventsSM(String userId,
                        boolean isPublic,
                        long offset,
                        long limit,
                        String filterFriendId,
                        boolean withDistance,
                        boolean isFilteredByDistance) {
        super(userId);
        this.limit = String.valueOf(limit);
        this.offset = String.valueOf(offset);
        this.invitationType = isPublic ? "1" : "0";
        // A null or empty friend id becomes "", so under Gson's default settings the friend_id key
        // is still written instead of being dropped as null.
        this.friendId = TextUtils.isEmpty(filterFriendId) ? "" : filterFriendId;
        this.distance = withDistance ? "1" : "0";
        // The filter is the string value of the Distance or Time entry of the local-events filter
        // enum, chosen by isFilteredByDistance.
        this.filter = isFilteredByDistance ? ConstantsBuddypass.LocalEventsFilter.Distance.getValue() :
                ConstantsBuddypass.LocalEventsFilter.Time.getValue();
    }

    /**
     * Takes the invitation type as a raw string that is passed through unchanged, and always sends
     * an empty filter.
     */
    public UserEventsSM(String userId,
                        String invitationType,
                        long offset,
                        long limit,
                        String filterFriendId,
                        boolean withDistance) {
        super(userId);
        this.limit = String.valueOf(limit);
        this.offset = String.valueOf(offset);
        this.invitationType = invitationType;
        this.friendId = TextUtils.isEmpty(filterFriendId) ? "" : filterFriendId;
        this.distance = withDistance ? "1" : "0";
        this.filter = "";
    }

    /**
     * Sets invitation_type to an empty string instead of choosing a value, but still chooses the
     * distance or time filter.
     */
    public UserEventsSM(String userId,
                        long offset,
                        long limit,
                        String filterFriendId,
                        boolean withDistance,
                        boolean isFilteredByDistance) {
        super(userId);
        this.limit = String.valueOf(limit);
        this.offset = String.valueOf(offset);
        this.friendId = TextUtils.isEmpty(filterFriendId) ? "" : filterFriendId;
        this.distance = withDistance ? "1" : "0";
        this.filter = isFilteredByDistance ? ConstantsBuddypass.LocalEventsFilter.Distance.getValue() :
                ConstantsBuddypass.LocalEventsFilter.Time.getValue();
        this.invitationType = "";
    }

    /**
     * Stores all six strings exactly as given, with no number conversion and no empty friend-id
     * handling, so callers must supply the exact wire values.
     */
    public UserEventsSM(String userId,
                        String limit,
                        String offset,
                        String invitationType,
                        String friendId,
                        String distance,
                        String filter) {
        super(userId);
        this.limit = limit;
        this.offset = offset;
        this.invitationType = invitationType;
        this.friendId = friendId;
        this.distance = distance;
        this.filter = filter;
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

    public String getInvitationType() {
        return invitationType;
    }

    public void setInvitationType(String invitationType) {
        this.invitationType = invitationType;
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

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }


}
