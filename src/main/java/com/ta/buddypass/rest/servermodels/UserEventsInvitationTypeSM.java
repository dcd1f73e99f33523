/*
 * Request body for one page of a user's events, with paging values, a distance flag and
 * invitation-status filters.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * My events request. invitationType holds {"group": [statuses]} and/or {"private": [statuses]}.
 */
public class UserEventsInvitationTypeSM extends BaseUserSM {

    @SerializedName("offset")
    private String offset;
    @SerializedName("limit")
    private String limit;
    /**
     * A primitive boolean, so it is always written, as false when the caller passes false.
     */
    @SerializedName("distance")
    private boolean distance;
    /**
     * Serialized as a JSON array of objects; for example, a list holding one map of "group" to [1,
     * 2] is sent as [{"group":[1,2]}].
     */
    @SerializedName("invitation_type")
    private List<Map<String, List<Integer>>> invitationType;

    public UserEventsInvitationTypeSM(String userId, String offset, String limit, boolean distance, List<Map<String, List<Integer>>> invitationType) {
        super(userId);
        this.offset = offset;
        this.limit = limit;
        this.distance = distance;
        this.invitationType = invitationType;
    }
}
