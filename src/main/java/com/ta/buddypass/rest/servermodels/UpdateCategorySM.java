/*
 * Request body for editing a category. On top of the category and user ids from UserCategorySM, it
 * sends the name, image, description, group-updates flag, closed flag, cost and cost description,
 * meeting date, location text and coordinates, each as a string under its own JSON key. Every
 * field except cost_description is final and set once in the constructor, so changing a value
 * means building a new object.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCategorySM extends UserCategorySM {

    @SerializedName("category_name")
    @Expose
    public final String categoryName;

    @SerializedName("category_image")
    @Expose
    public final String categoryImage;

    @SerializedName("description")
    @Expose
    public final String description;

    @SerializedName("group_updates")
    @Expose
    public final String groupUpdates;

    @SerializedName("is_closed")
    @Expose
    public final String isClosed;

    @SerializedName("cost")
    @Expose
    public final String cost;

    @SerializedName("cost_description")
    @Expose
    private String cost_description;

    @SerializedName("date")
    @Expose
    public final String meetingDate;

    @SerializedName("location")
    @Expose
    public final String location;

    /**
     * Latitude and longitude travel as strings, so whatever formatting the caller used is sent
     * unchanged.
     */
    @SerializedName("latitude")
    @Expose
    public final String locationLatitude;

    @SerializedName("longitude")
    @Expose
    public final String locationLongitude;


    /**
     * All arguments are positional Strings, so the compiler cannot catch two swapped values;
     * categoryId comes before userId, matching UserCategorySM.
     */
    public UpdateCategorySM(
            String categoryId, String userId,
            String categoryName,
            String categoryImage,
            String description,
            String groupUpdates,
            String isClosed,
            String cost,
            String cost_description,
            String meetingDate,
            String location,
            String locationLatitude,
            String locationLongitude) {
        super(categoryId, userId);
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.description = description;
        this.groupUpdates = groupUpdates;
        this.isClosed = isClosed;
        this.cost = cost;
        this.cost_description = cost_description;
        this.meetingDate = meetingDate;
        this.location = location;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
    }
}
