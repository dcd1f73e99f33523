/*
 * Adds a visibility_type string to the filtered-category request and forwards the other six
 * arguments unchanged, up through that class to the latitude and longitude request. Like its
 * parents, it has no accessors, so every value is set once in the constructor.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserVisibilityFilteredCategorySM extends UserFilteredCategorySM {

    @SerializedName("visibility_type")
    @Expose
    private String visibility_type;

    public UserVisibilityFilteredCategorySM(String userId,
                                            String latitude,
                                            String longitude,
                                            String filter,
                                            String withGeneralChat,
                                            String targetId, String visibility_type) {
        super(userId, latitude, longitude, filter, withGeneralChat, targetId);
        this.visibility_type = visibility_type;
    }

}
