/*
 * Gson fills an instance by the @SerializedName keys, and the setters let code fill one without a
 * reply. Serializable lets an instance pass whole in an Intent or Bundle extra. The four
 * profile_pic fields have setters but no getters, so callers read them only through
 * getAvatarPictureUrl, which chooses one of them.
 */
package com.ta.buddypass.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * A comment on a post or an invitation, or a like (then without comment id and text).
 */
@SuppressWarnings("serial")
public class PostCommentBean implements Serializable {

    @SerializedName("user_id")
    private String user_id;
    /**
     * The field name differs from the key comment_id. Gson uses the annotation, so renaming the
     * field is harmless but changing the annotation breaks parsing.
     */
    @SerializedName("comment_id")
    private String commentid;
    @SerializedName("profile_pic_thumb")
    private String profile_pic_thumb;
    @SerializedName("profile_pic_large")
    private String profile_pic_large;
    @SerializedName("profile_pic_mid")
    private String profile_pic_mid;
    @SerializedName("profile_pic")
    private String profile_pic;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("firstname")
    private String firstname;
    /**
     * Kept as the text that was sent; nothing in this class parses it as a date.
     */
    @SerializedName("created_on")
    private String created_on;
    @SerializedName("comment_text")
    private String comment_text;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setProfile_pic_thumb(String profile_pic_thumb) {
        this.profile_pic_thumb = profile_pic_thumb;
    }

    public void setProfile_pic_large(String profile_pic_large) {
        this.profile_pic_large = profile_pic_large;
    }

    public void setProfile_pic_mid(String profile_pic_mid) {
        this.profile_pic_mid = profile_pic_mid;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getComment_text() {
        return comment_text;
    }

    public void setComment_text(String comment_text) {
        this.comment_text = comment_text;
    }

    /**
     * The smallest picture there is (thumb, then mid, large, plain), URL-decoded; "" when none.
     */
    public String getAvatarPictureUrl() {
        // Same order and rules as the profile avatar: the first non-empty value of thumb, mid,
        // large, then plain, where null and "" both count as empty.
        String imageUrl = null;
        if (!TextUtils.isEmpty(profile_pic_thumb)) {
            imageUrl = profile_pic_thumb;
        } else if (!TextUtils.isEmpty(profile_pic_mid)) {
            imageUrl = profile_pic_mid;
        } else if (!TextUtils.isEmpty(profile_pic_large)) {
            imageUrl = profile_pic_large;
        } else if (!TextUtils.isEmpty(profile_pic)) {
            imageUrl = profile_pic;
        }
        // "" is the result both when no picture is set and when decoding fails.
        String avatarPath = "";
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                // URLDecoder turns %XX escapes into characters and '+' into a space. A malformed
                // escape throws and is caught below.
                avatarPath = URLDecoder.decode(imageUrl, "UTF-8");
            }
        } catch (Exception e) {
            // The error is printed and the method returns "" instead of throwing.
            e.printStackTrace();
        }
        return avatarPath;
    }
}
