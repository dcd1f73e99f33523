/*
 * Holds one received invitation as strings: the event details, the sender's name and picture
 * fields, and the like and comment counters, plus an isPast flag. It implements Parcelable so that
 * Android components can pass it to each other. writeToParcel writes every field in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. A new
 * field must therefore go at the same position in both methods. getAvatarPictureUrl picks the
 * first non-empty of four picture fields and URL-decodes it, and InvitationSentBean builds itself
 * from an instance through the getters.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.URLDecoder;

public class InvitationReceivedBean implements Parcelable {

    /**
     * The coordinates are kept as strings, and their setters store whatever is passed without
     * parsing or range checks.
     */
    private String event_id, user_id, title, time, date, location,
            location_logitude, location_latitude, note, invitation_type;

    /**
     * The counters and the like flag stay as raw strings, so any numeric meaning is left to the
     * code that reads them.
     */
    private String like_count, comment_count, islike,
            profile_pic_large, profile_pic_mid, profile_pic_thumb, profile_pic;


    /**
     * range is a string here, and InvitationSentBean parses it to an int, using 0 when parsing
     * fails.
     */
    private String status, profilePicUrl, firstName, lastName, distance,
            numberOfPeople, range, rangeCounter;

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getRangeCounter() {
        return rangeCounter;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(final String comment_count) {
        this.comment_count = comment_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(final String like_count) {
        this.like_count = like_count;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(final String islike) {
        this.islike = islike;
    }

    public void setRangeCounter(final String rangeCounter) {
        this.rangeCounter = rangeCounter;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isPast() {
        return isPast;
    }

    /**
     * Defaults to false until setPast is called or a parcel read sets it.
     */
    private boolean isPast;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    public void setPast(boolean isPast) {
        this.isPast = isPast;
    }



    public String getNumberOfPeople() {
        return numberOfPeople;
    }

    public void setNumberOfPeople(String numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }


    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation_logitude() {
        return location_logitude;
    }

    public void setLocation_logitude(String string) {
        this.location_logitude = string;
    }

    public String getLocation_latitude() {
        return location_latitude;
    }

    public void setLocation_latitude(String locatiob_latitude) {
        this.location_latitude = locatiob_latitude;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInvitation_type() {
        return invitation_type;
    }

    public void setInvitation_type(String invitation_type) {
        this.invitation_type = invitation_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getProfile_pic_large() {
        return profile_pic_large;
    }

    public void setProfile_pic_large(String profile_pic_large) {
        this.profile_pic_large = profile_pic_large;
    }

    public String getProfile_pic_mid() {
        return profile_pic_mid;
    }

    public void setProfile_pic_mid(String profile_pic_mid) {
        this.profile_pic_mid = profile_pic_mid;
    }

    public String getProfile_pic_thumb() {
        return profile_pic_thumb;
    }

    public void setProfile_pic_thumb(String profile_pic_thumb) {
        this.profile_pic_thumb = profile_pic_thumb;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(final String profile_pic) {
        this.profile_pic = profile_pic;
    }

    /**
     * Tries thumb, mid, large, then full picture. TextUtils.isEmpty treats null and "" alike, so
     * with thumb "" and mid "a%2Fb.jpg" the mid value is chosen and decoded to "a/b.jpg".
     */
    public String getAvatarPictureUrl() {
        String url = null;
        if(!TextUtils.isEmpty(profile_pic_thumb)) url = profile_pic_thumb;
        else if(!TextUtils.isEmpty(profile_pic_mid)) url = profile_pic_mid;
        else if(!TextUtils.isEmpty(profile_pic_large)) url = profile_pic_large;
        else if(!TextUtils.isEmpty(profile_pic)) url = profile_pic;

        // Starting at "" means the method returns "" rather than null on failure. If no picture
        // field is set, url stays null, the decode call throws, and the catch leaves "".
        String decoded = "";
        try {
            // Decoding turns %XX sequences into UTF-8 characters and also turns '+' into a space,
            // so "my+pic.jpg" comes back as "my pic.jpg".
            decoded = URLDecoder.decode(url,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The Parcel constructor must read the fields in
        // exactly this sequence.
        dest.writeString(this.event_id);
        dest.writeString(this.user_id);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeString(this.date);
        dest.writeString(this.location);
        dest.writeString(this.location_logitude);
        dest.writeString(this.location_latitude);
        dest.writeString(this.note);
        dest.writeString(this.invitation_type);
        dest.writeString(this.numberOfPeople);
        dest.writeString(this.comment_count);
        dest.writeString(this.like_count);
        dest.writeString(this.islike);
        dest.writeString(this.status);
        dest.writeString(this.profilePicUrl);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.distance);
        dest.writeString(this.range);
        dest.writeString(this.rangeCounter);
        dest.writeString(this.profile_pic_large);
        dest.writeString(this.profile_pic_mid);
        dest.writeString(this.profile_pic_thumb);
        dest.writeString(this.profile_pic);
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isPast ? (byte) 1 : (byte) 0);
    }

    public InvitationReceivedBean() {
    }

    /**
     * All fields are strings, so a read out of order would not fail. It would quietly put values
     * into the wrong fields.
     */
    protected InvitationReceivedBean(Parcel in) {
        this.event_id = in.readString();
        this.user_id = in.readString();
        this.title = in.readString();
        this.time = in.readString();
        this.date = in.readString();
        this.location = in.readString();
        this.location_logitude = in.readString();
        this.location_latitude = in.readString();
        this.note = in.readString();
        this.invitation_type = in.readString();
        this.numberOfPeople = in.readString();
        this.comment_count = in.readString();
        this.like_count = in.readString();
        this.islike = in.readString();
        this.status = in.readString();
        this.profilePicUrl = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.distance = in.readString();
        this.range = in.readString();
        this.rangeCounter = in.readString();
        this.profile_pic_large = in.readString();
        this.profile_pic_mid = in.readString();
        this.profile_pic_thumb = in.readString();
        this.profile_pic = in.readString();
        // Any non-zero byte counts as true, which matches the 1 written for true.
        this.isPast = in.readByte() != 0;
    }

    /**
     * Android finds this field by reflection when unparceling. newArray lets Parcel build typed
     * arrays of this bean.
     */
    public static final Parcelable.Creator<InvitationReceivedBean> CREATOR = new Parcelable.Creator<InvitationReceivedBean>() {
        @Override
        public InvitationReceivedBean createFromParcel(Parcel source) {
            return new InvitationReceivedBean(source);
        }

        @Override
        public InvitationReceivedBean[] newArray(int size) {
            return new InvitationReceivedBean[size];
        }
    };
}
