/*
 * Carries a user's settings: location fields, a distance filter and many on/off options, which
 * Gson maps to and from the JSON keys named in each @SerializedName. Each on/off option is kept as
 * the raw string from the JSON. The boolean getters and setters translate that string with an
 * inverted convention in which "0" means on and "1" means off. The raw strings, not the booleans,
 * are written to a Parcel, so a null value survives a Parcel round trip and still reads as false.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSettingBean implements Parcelable {

    @Expose @SerializedName("address") private String address;
    @Expose @SerializedName("latitude") private String latitude;
    @Expose @SerializedName("longitude") private String longitude;
    @Expose @SerializedName("friends_only") private String friendsOnly;
    @Expose @SerializedName("others") private String others;
    /**
     * Starts at 0 until set; its unit is stored separately and starts as the empty string rather
     * than null.
     */
    @Expose @SerializedName("distancefilter") private int distancefilter;
    @Expose @SerializedName("distancefilter_unit") private String distancefilterUnit = "";
    @Expose @SerializedName("chat_push") private String chatPush;
    @Expose @SerializedName("invitation_push") private String invitationPush;
    @Expose @SerializedName("comment_email") private String commentsEmail;
    @Expose @SerializedName("interested_email") private String interestedEmail;
    @Expose @SerializedName("notify_other") private String notifyOther;
    @Expose @SerializedName("friends_nearby") private String friendsNearby;
    /**
     * Despite the name, this holds the raw string for the gps_location key, not a boolean; isGpsOn
     * interprets it.
     */
    @Expose @SerializedName("gps_location") private String isGpsOn;
    @Expose @SerializedName("country") private String country;
    @Expose @SerializedName("zip") private String zip;
    @Expose @SerializedName("show_unanswered") private String showInvitationReminders;

    /**
     * True only when the stored value equals "0"; null, "1" or any other value gives false.
     * Example: if the JSON has gps_location "0", this returns true, and after setIsGpsOn(false)
     * the field holds "1" and this returns false.
     */
    public boolean isGpsOn() {
        return "0".equalsIgnoreCase(isGpsOn );
    }

    /**
     * Writes "0" for true and "1" for false, the reverse of a 1-means-on scheme, matching the
     * getter so that a set followed by a get returns the same boolean.
     */
    public void setIsGpsOn(boolean isGpsOn) {
        this.isGpsOn = isGpsOn?"0":"1";
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Every other flag pair below follows the same rule as isGpsOn and setIsGpsOn: "0" reads as
     * true, anything else including null reads as false, and the setters store "0" or "1".
     */
    public boolean isNotifyOther() {
        return "0".equalsIgnoreCase(notifyOther);
    }

    public void setNotifyOther(boolean notify_other) {
        this.notifyOther = notify_other?"0":"1";
    }

    public boolean isFriendsNearby() {
        return "0".equalsIgnoreCase(friendsNearby);
    }

    public void setFriendsNearby(boolean friends_nearby) {
        this.friendsNearby = friends_nearby?"0":"1";
    }

    public boolean isFriendsOnly() {
        return "0".equalsIgnoreCase(friendsOnly);
    }

    public void setFriendsOnly(boolean friends_only) {
        this.friendsOnly = friends_only?"0":"1";
    }

    public boolean isOthers() {
        return "0".equalsIgnoreCase(others);
    }

    public void setOthers(boolean others) {
        this.others = others?"0":"1";
    }

    public int getDistancefilter() {
        return distancefilter;
    }

    public void setDistancefilter(int distancefilter) {
        this.distancefilter = distancefilter;
    }

    public String getDistancefilterUnit() {
        return distancefilterUnit;
    }

    public void setDistancefilterUnit(String distancefilter_unit) {
        this.distancefilterUnit = distancefilter_unit;
    }

    public boolean isChatPush() {
        return "0".equalsIgnoreCase(chatPush);
    }

    public void setChatPush(boolean chat_push) {
        this.chatPush = chat_push?"0":"1";
    }

    public boolean isInvitationPush() {
        return "0".equalsIgnoreCase(invitationPush);
    }

    public void setInvitationPush(boolean invitation_push) {
        this.invitationPush = invitation_push?"0":"1";
    }

    public boolean isCommentsEmail() {
        return "0".equalsIgnoreCase(commentsEmail);
    }

    public void setCommentsEmail(boolean commentsEmail) {
        this.commentsEmail = commentsEmail?"0":"1";
    }

    public boolean isInterestedEmail() {
        return "0".equalsIgnoreCase(interestedEmail);
    }

    public void setInterestedEmail(boolean interestedEmail) {
        this.interestedEmail = interestedEmail?"0":"1";
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // Only the location fields appear; the flags and the distance filter are left out.
        return "country = " + country + " latitude = " + latitude + " longitude = " + longitude + " address = " + address;
    }

    public boolean isShowInvitationReminders() {
        return "0".equalsIgnoreCase(showInvitationReminders);
    }

    public void setShowInvitationReminders(boolean showInvitationReminders) {
        this.showInvitationReminders = showInvitationReminders ? "0" : "1";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in declaration order, with distancefilter as the only int; the Parcel
        // constructor must read the same types in the same positions, since one mismatch shifts
        // every later value.
        dest.writeString(this.address);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.friendsOnly);
        dest.writeString(this.others);
        dest.writeInt(this.distancefilter);
        dest.writeString(this.distancefilterUnit);
        dest.writeString(this.chatPush);
        dest.writeString(this.invitationPush);
        dest.writeString(this.commentsEmail);
        dest.writeString(this.interestedEmail);
        dest.writeString(this.notifyOther);
        dest.writeString(this.friendsNearby);
        dest.writeString(this.isGpsOn);
        dest.writeString(this.country);
        dest.writeString(this.zip);
        dest.writeString(this.showInvitationReminders);
    }

    /**
     * Leaves all flags null, so every boolean getter returns false until a value is set or parsed.
     */
    public UserSettingBean() {
    }

    /**
     * Mirrors writeToParcel with one read per write; the raw flag strings are restored directly,
     * without going through the boolean setters.
     */
    protected UserSettingBean(Parcel in) {
        this.address = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.friendsOnly = in.readString();
        this.others = in.readString();
        this.distancefilter = in.readInt();
        this.distancefilterUnit = in.readString();
        this.chatPush = in.readString();
        this.invitationPush = in.readString();
        this.commentsEmail = in.readString();
        this.interestedEmail = in.readString();
        this.notifyOther = in.readString();
        this.friendsNearby = in.readString();
        this.isGpsOn = in.readString();
        this.country = in.readString();
        this.zip = in.readString();
        this.showInvitationReminders = in.readString();
    }

    /**
     * Static CREATOR that Android's Parcelable mechanism uses to rebuild instances and arrays of
     * them.
     */
    public static final Parcelable.Creator<UserSettingBean> CREATOR = new Parcelable.Creator<UserSettingBean>() {
        @Override
        public UserSettingBean createFromParcel(Parcel source) {
            return new UserSettingBean(source);
        }

        @Override
        public UserSettingBean[] newArray(int size) {
            return new UserSettingBean[size];
        }
    };
}
