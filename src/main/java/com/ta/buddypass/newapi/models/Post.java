/*
 * Holds one post record mapped from JSON by Gson, with each field bound to a snake_case key
 * through @SerializedName. Nearly every value is kept as a raw string, including coordinates,
 * counts and flags; only distance is numeric. The three boolean helpers read flag strings as true
 * only for the exact text "1". getAvatarPictureUrl picks the smallest non-empty profile picture
 * and URL-decodes it. writeToParcel and the Parcel constructor move every field through an Android
 * Parcel in one fixed order, and CREATOR calls that constructor, so the two field lists must stay
 * in step.
 */
package com.ta.buddypass.newapi.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;

public class Post implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("attachment_path")
    private String attachmentPath;
    @Expose
    @SerializedName("thumb_url")
    private String thumbUrl;
    @Expose
    @SerializedName("msg_type")
    private String msgType;
    /**
     * Latitude and longitude stay as the JSON text and are never parsed in this class, so callers
     * must convert them and handle null or malformed values themselves.
     */
    @Expose
    @SerializedName("location_latitude")
    private String locationLatitude;
    @Expose
    @SerializedName("location_longitude")
    private String locationLongitude;
    @Expose
    @SerializedName("created_on")
    private String createdOn;
    @Expose
    @SerializedName("profile_pic_large")
    private String profilePicLarge;
    @Expose
    @SerializedName("profile_pic_mid")
    private String profilePicMid;
    @Expose
    @SerializedName("profile_pic_thumb")
    private String profilePicThumb;
    @Expose
    @SerializedName("user_image1_large")
    private String userImage1Large;
    @Expose
    @SerializedName("user_image1_mid")
    private String userImage1Mid;
    @Expose
    @SerializedName("user_image1_thumb")
    private String userImage1Thumb;
    @Expose
    @SerializedName("user_image2_large")
    private String userImage2Large;
    @Expose
    @SerializedName("user_image2_mid")
    private String userImage2Mid;
    @Expose
    @SerializedName("user_image2_thumb")
    private String userImage2Thumb;
    @Expose
    @SerializedName("user_image3_large")
    private String userImage3Large;
    @Expose
    @SerializedName("user_image3_mid")
    private String userImage3Mid;
    @Expose
    @SerializedName("user_image3_thumb")
    private String userImage3Thumb;
    @Expose
    @SerializedName("user_image4_large")
    private String userImage4Large;
    @Expose
    @SerializedName("user_image4_mid")
    private String userImage4Mid;
    @Expose
    @SerializedName("user_image4_thumb")
    private String userImage4Thumb;
    @Expose
    @SerializedName("user_image5_large")
    private String userImage5Large;
    @Expose
    @SerializedName("user_image5_mid")
    private String userImage5Mid;
    @Expose
    @SerializedName("user_image5_thumb")
    private String userImage5Thumb;
    @Expose
    @SerializedName("firstname")
    private String firstname;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    /**
     * Comment and like counts are strings too; this class does no arithmetic on them, so
     * incrementing a count means parsing, adding and setting the string back.
     */
    @Expose
    @SerializedName("comment_count")
    private String commentCount;
    @Expose
    @SerializedName("like_count")
    private String likeCount;
    /**
     * Raw flag text; isCommented reads it, and getIsComment returns it unchanged.
     */
    @Expose
    @SerializedName("is_comment")
    private String isComment;
    @Expose
    @SerializedName("is_like")
    private String isLike;
    /**
     * The only primitive field: if the JSON has no distance key, Gson leaves the value from the
     * no-arg constructor, so it reads 0.0 rather than null.
     */
    @Expose
    @SerializedName("distance")
    private double distance;

    @Expose
    @SerializedName("report_abuse")
    private String reportAbuse;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getProfilePicLarge() {
        return profilePicLarge;
    }

    public void setProfilePicLarge(String profilePicLarge) {
        this.profilePicLarge = profilePicLarge;
    }

    public String getProfilePicMid() {
        return profilePicMid;
    }

    public void setProfilePicMid(String profilePicMid) {
        this.profilePicMid = profilePicMid;
    }

    public String getProfilePicThumb() {
        return profilePicThumb;
    }

    public void setProfilePicThumb(String profilePicThumb) {
        this.profilePicThumb = profilePicThumb;
    }

    public String getUserImage1Large() {
        return userImage1Large;
    }

    public void setUserImage1Large(String userImage1Large) {
        this.userImage1Large = userImage1Large;
    }

    public String getUserImage1Mid() {
        return userImage1Mid;
    }

    public void setUserImage1Mid(String userImage1Mid) {
        this.userImage1Mid = userImage1Mid;
    }

    public String getUserImage1Thumb() {
        return userImage1Thumb;
    }

    public void setUserImage1Thumb(String userImage1Thumb) {
        this.userImage1Thumb = userImage1Thumb;
    }

    public String getUserImage2Large() {
        return userImage2Large;
    }

    public void setUserImage2Large(String userImage2Large) {
        this.userImage2Large = userImage2Large;
    }

    public String getUserImage2Mid() {
        return userImage2Mid;
    }

    public void setUserImage2Mid(String userImage2Mid) {
        this.userImage2Mid = userImage2Mid;
    }

    public String getUserImage2Thumb() {
        return userImage2Thumb;
    }

    public void setUserImage2Thumb(String userImage2Thumb) {
        this.userImage2Thumb = userImage2Thumb;
    }

    public String getUserImage3Large() {
        return userImage3Large;
    }

    public void setUserImage3Large(String userImage3Large) {
        this.userImage3Large = userImage3Large;
    }

    public String getUserImage3Mid() {
        return userImage3Mid;
    }

    public void setUserImage3Mid(String userImage3Mid) {
        this.userImage3Mid = userImage3Mid;
    }

    public String getUserImage3Thumb() {
        return userImage3Thumb;
    }

    public void setUserImage3Thumb(String userImage3Thumb) {
        this.userImage3Thumb = userImage3Thumb;
    }

    public String getUserImage4Large() {
        return userImage4Large;
    }

    public void setUserImage4Large(String userImage4Large) {
        this.userImage4Large = userImage4Large;
    }

    public String getUserImage4Mid() {
        return userImage4Mid;
    }

    public void setUserImage4Mid(String userImage4Mid) {
        this.userImage4Mid = userImage4Mid;
    }

    public String getUserImage4Thumb() {
        return userImage4Thumb;
    }

    public void setUserImage4Thumb(String userImage4Thumb) {
        this.userImage4Thumb = userImage4Thumb;
    }

    public String getUserImage5Large() {
        return userImage5Large;
    }

    public void setUserImage5Large(String userImage5Large) {
        this.userImage5Large = userImage5Large;
    }

    public String getUserImage5Mid() {
        return userImage5Mid;
    }

    public void setUserImage5Mid(String userImage5Mid) {
        this.userImage5Mid = userImage5Mid;
    }

    public String getUserImage5Thumb() {
        return userImage5Thumb;
    }

    public void setUserImage5Thumb(String userImage5Thumb) {
        this.userImage5Thumb = userImage5Thumb;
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

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsComment() {
        return isComment;
    }

    /**
     * Compares with the literal on the left so a null flag gives false instead of throwing; "0",
     * "true", " 1" and null all count as not commented.
     */
    public boolean isCommented() {
        return "1".equals(isComment);
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * Shares its name stem with getIsLike, which returns the raw string; this one returns true
     * only when isLike is exactly "1".
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getReportAbuse() {
        return reportAbuse;
    }

    /**
     * Same rule as the other flags: only the exact string "1" marks the post as reported, and null
     * or any other text gives false.
     */
    public boolean isReported() {
        return "1".equals(reportAbuse);
    }

    public void setReportAbuse(String reportAbuse) {
        this.reportAbuse = reportAbuse;
    }

    /**
     * Tries thumb, then mid, then large, taking the first that TextUtils.isEmpty rejects as
     * neither null nor "". For example, thumb "" and mid "a%20b.jpg" yields "a b.jpg", and the
     * large picture is never looked at.
     */
    public String getAvatarPictureUrl() {
        String pictureUrl = null;
        if (!TextUtils.isEmpty(getProfilePicThumb())) {
            pictureUrl = getProfilePicThumb();
        } else if (!TextUtils.isEmpty(getProfilePicMid())) {
            pictureUrl = getProfilePicMid();
        } else if (!TextUtils.isEmpty(getProfilePicLarge())) {
            pictureUrl = getProfilePicLarge();
        }
        // Starts as the empty string so that any decoding failure, including when all three
        // pictures are empty, returns "" rather than null.
        String decodedPictureUrl = "";
        try {
            // When every picture is empty, pictureUrl is still null and decode throws a
            // NullPointerException, which the catch absorbs. Malformed escapes such as "%zz" throw
            // IllegalArgumentException and end the same way. Decoding turns "+" into a space, so
            // "a+b%2Fc" becomes "a b/c".
            decodedPictureUrl = URLDecoder.decode(pictureUrl, "UTF-8");
        } catch (Exception e) {
            // The failure is only printed, so callers cannot tell a missing picture from a bad
            // one; both come back as "".
            e.printStackTrace();
        }
        return decodedPictureUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor that the Parcel would need to mark.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields strictly in declaration order; Post(Parcel) reads them back
        // positionally, so adding, removing or reordering a field here without the same change
        // there shifts every later value into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.message);
        dest.writeString(this.attachmentPath);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.msgType);
        dest.writeString(this.locationLatitude);
        dest.writeString(this.locationLongitude);
        dest.writeString(this.createdOn);
        dest.writeString(this.profilePicLarge);
        dest.writeString(this.profilePicMid);
        dest.writeString(this.profilePicThumb);
        dest.writeString(this.userImage1Large);
        dest.writeString(this.userImage1Mid);
        dest.writeString(this.userImage1Thumb);
        dest.writeString(this.userImage2Large);
        dest.writeString(this.userImage2Mid);
        dest.writeString(this.userImage2Thumb);
        dest.writeString(this.userImage3Large);
        dest.writeString(this.userImage3Mid);
        dest.writeString(this.userImage3Thumb);
        dest.writeString(this.userImage4Large);
        dest.writeString(this.userImage4Mid);
        dest.writeString(this.userImage4Thumb);
        dest.writeString(this.userImage5Large);
        dest.writeString(this.userImage5Mid);
        dest.writeString(this.userImage5Thumb);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.commentCount);
        dest.writeString(this.likeCount);
        dest.writeString(this.isComment);
        dest.writeString(this.isLike);
        // distance is the only double in the stream, written between isLike and reportAbuse; the
        // reader must call readDouble at exactly this position or the following string read goes
        // wrong.
        dest.writeDouble(this.distance);
        dest.writeString(this.reportAbuse);
    }

    /**
     * Needed once the Parcel constructor exists, because Java then provides no default one; Gson
     * can use it to create instances, which also keeps distance at 0.0 when its key is absent.
     */
    public Post() {
    }

    /**
     * Protected so that only CREATOR, subclasses and the same package can rebuild a Post. It reads
     * the same 35 values in the same order writeToParcel wrote them, with the double at the same
     * position.
     */
    protected Post(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.message = in.readString();
        this.attachmentPath = in.readString();
        this.thumbUrl = in.readString();
        this.msgType = in.readString();
        this.locationLatitude = in.readString();
        this.locationLongitude = in.readString();
        this.createdOn = in.readString();
        this.profilePicLarge = in.readString();
        this.profilePicMid = in.readString();
        this.profilePicThumb = in.readString();
        this.userImage1Large = in.readString();
        this.userImage1Mid = in.readString();
        this.userImage1Thumb = in.readString();
        this.userImage2Large = in.readString();
        this.userImage2Mid = in.readString();
        this.userImage2Thumb = in.readString();
        this.userImage3Large = in.readString();
        this.userImage3Mid = in.readString();
        this.userImage3Thumb = in.readString();
        this.userImage4Large = in.readString();
        this.userImage4Mid = in.readString();
        this.userImage4Thumb = in.readString();
        this.userImage5Large = in.readString();
        this.userImage5Mid = in.readString();
        this.userImage5Thumb = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.commentCount = in.readString();
        this.likeCount = in.readString();
        this.isComment = in.readString();
        this.isLike = in.readString();
        this.distance = in.readDouble();
        this.reportAbuse = in.readString();
    }

    /**
     * Android locates this field by reflection when unparcelling, so it must stay public, static
     * and named CREATOR; createFromParcel simply hands the Parcel to the constructor above.
     */
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            // The array is sized but holds only nulls; the Parcel framework fills it with objects
            // from createFromParcel.
            return new Post[size];
        }
    };
}
