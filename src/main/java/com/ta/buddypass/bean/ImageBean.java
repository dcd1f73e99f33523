/*
 * Gson fills the three fields from the user_id, user_name and user_image keys of a reply. Because
 * the class is Serializable, an instance can be passed whole in an Intent or Bundle extra.
 */
package com.ta.buddypass.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat contact with its image.
 */
@SuppressWarnings("serial")
public class ImageBean implements Serializable {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    /**
     * The Java name is imageUrl but the JSON key is user_image; Gson goes by the annotation.
     */
    @SerializedName("user_image")
    private String imageUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
