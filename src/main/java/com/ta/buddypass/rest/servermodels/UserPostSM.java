/*
 * Request body for a new post: the text, where it was made, what kind of post it is, and media
 * links when it has media.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * New post. msgType is 0 for text, 1 for image and 2 for video; coordinates go as numbers.
 */
public class UserPostSM extends BaseUserSM {

    @SerializedName("message")
    private String message;
    /**
     * Primitive doubles are always written as JSON numbers, for example 48.85 and not "48.85".
     */
    @SerializedName("location_latitude")
    private double latitude;
    @SerializedName("location_longitude")
    private double longitude;
    /**
     * Sent as a JSON number, not a string, unlike the string type codes used in the chat models.
     */
    @SerializedName("msg_type")
    private int msgType;
    @SerializedName("attachment_path")
    private String attachmentPath;
    @SerializedName("thumb_url")
    private String thumbUrl;
    @SerializedName("location")
    private String location;

    /**
     * The doubles and the int must be given explicitly; there is no way to leave them out of the
     * body, since primitives are always serialized.
     */
    public UserPostSM(String userId, String message, double latitude, double longitude, int msgType, String attachmentPath, String thumbUrl, String location) {
        super(userId);
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
        this.msgType = msgType;
        this.attachmentPath = attachmentPath;
        this.thumbUrl = thumbUrl;
        this.location = location;
    }
}
