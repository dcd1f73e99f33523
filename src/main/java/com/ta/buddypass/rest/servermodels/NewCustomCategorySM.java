/*
 * Request body that adds eleven string fields to the user id from BaseUserSM. Each field is marked
 * @Expose and has its own JSON key, and the constructor sets them all at once.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class NewCustomCategorySM extends BaseUserSM {


    @Expose
    @SerializedName("is_closed")
    private String isClosed;

    @Expose
    @SerializedName("category_name")
    private String category_name;

    @Expose
    @SerializedName("category_image")
    private String category_image;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("group_updates")
    private String group_updates;

    @Expose
    @SerializedName("cost")
    private String cost;

    @Expose
    @SerializedName("cost_description")
    private String cost_description;

    /**
     * Sent under the key date, not meetingDate.
     */
    @Expose
    @SerializedName("date")
    private String meetingDate;

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * Coordinates are sent as strings, exactly as passed to the constructor.
     */
    @Expose
    @SerializedName("latitude")
    private String locationLatitude;

    @Expose
    @SerializedName("longitude")
    private String locationLongitude;

    /**
     * The parameter order differs from the field order, with group_updates before description and
     * isClosed sixth, so positional callers must follow this signature; cost_desc fills
     * cost_description.
     */
    public NewCustomCategorySM(String userId, String category_name, String category_image,
                               String group_updates, String description, String isClosed,
                               String cost, String cost_desc,
                               String meetingDate, String location,
                               String locationLatitude, String locationLongitude) {
        super(userId);
        this.category_name = category_name;
        this.category_image = category_image;
        this.group_updates = group_updates;
        this.description = description;
        this.isClosed = isClosed;
        this.cost = cost;
        this.cost_description = cost_desc;
        this.meetingDate = meetingDate;
        this.location = location;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
    }

}
