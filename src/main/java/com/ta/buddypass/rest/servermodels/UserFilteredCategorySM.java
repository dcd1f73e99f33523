/*
 * Extends the latitude and longitude request with a filter, a general-chat flag and a target id,
 * each passed through as a string.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFilteredCategorySM extends UserLatLongSM {

    @SerializedName("filter")
    @Expose
    private String filter;
    @SerializedName("with_general_chat")
    @Expose
    private String withGeneralChat;
    @SerializedName("target_id")
    @Expose
    private String targetId;

    public UserFilteredCategorySM(String userId,
                                  String latitude,
                                  String longitude,
                                  String filter,
                                  String withGeneralChat,
                                  String targetId) {
        super(userId, latitude, longitude);
        this.filter = filter;
        this.withGeneralChat = withGeneralChat;
        this.targetId = targetId;
    }

}
