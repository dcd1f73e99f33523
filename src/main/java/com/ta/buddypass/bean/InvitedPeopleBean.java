/*
 * Holds one invited person: name, friend id, status and four picture URLs. Gson fills it from JSON
 * keys with the same names as the fields. It implements Serializable so whole objects can be
 * stored or passed as one value. getAvatarPictureUrl picks the first non-empty picture field,
 * trying thumb, then mid, then large, then the plain picture, and URL-decodes it.
 */
package com.ta.buddypass.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

public class InvitedPeopleBean implements Serializable {

    /**
     * A fixed version id keeps Java serialization from rejecting stored objects because of a
     * computed id mismatch, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("firstname")
    private String firstname;

    @Expose
    @SerializedName("lastname")
    private String lastname;

    @Expose
    @SerializedName("friend_id")
    private String friend_id;

    @Expose
    @SerializedName("profile_pic")
    private String profile_pic;
    @Expose
    @SerializedName("status")
    private String status;


    @Expose
    @SerializedName("profile_pic_large")
    private String profile_pic_large;

    @Expose
    @SerializedName("profile_pic_mid")
    private String profile_pic_mid;

    @Expose
    @SerializedName("profile_pic_thumb")
    private String profile_pic_thumb;
    /**
     * The no-argument constructor lets Gson and other reflection-based code create instances.
     */
    public InvitedPeopleBean() {

    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }


    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProfile_pic_thumb() {
        return profile_pic_thumb;
    }

    public void setProfile_pic_thumb(String profile_pic_thumb) {
        this.profile_pic_thumb = profile_pic_thumb;
    }

    public String getProfile_pic_mid() {
        return profile_pic_mid;
    }

    public void setProfile_pic_mid(String mProfilePicMid) {
        this.profile_pic_mid = mProfilePicMid;
    }

    public String getProfile_pic_large() {
        return profile_pic_large;
    }

    public void setProfile_pic_large(String mProfilePicLarge) {
        this.profile_pic_large = mProfilePicLarge;
    }
    /**
     * Uses the same order as InvitationReceivedBean. A value such as "a%20b.jpg" comes back as "a
     * b.jpg".
     */
    public String getAvatarPictureUrl() {
        String url = null;
        if(!TextUtils.isEmpty(profile_pic_thumb)) url = profile_pic_thumb;
        else if(!TextUtils.isEmpty(profile_pic_mid)) url = profile_pic_mid;
        else if(!TextUtils.isEmpty(profile_pic_large)) url = profile_pic_large;
        else if(!TextUtils.isEmpty(profile_pic)) url = profile_pic;

        // With no picture field set, url is null, the decode call throws, and the method returns
        // this "".
        String decoded = "";
        try {
            decoded = URLDecoder.decode(url,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

}
