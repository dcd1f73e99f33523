/*
 * Holds one event record as Gson decodes it from JSON and as it is passed between Android
 * components in a Parcel. Almost every value, including counts, coordinates and yes/no flags, is
 * kept as the raw server string. Helper methods derive typed results from those strings: flags
 * that are true only for "1", an integer range, a status enum, a public/private choice and a
 * preferred avatar URL. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order, because a Parcel stores bare values with no field names.
 */
package com.ta.buddypass.newapi.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class Event implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * Filled from the JSON key location_logitude. That key is separate from location_longitude
     * below; the two fields are stored, read and parcelled independently of each other.
     */
    @Expose
    @SerializedName("location_logitude")
    private String locationLogitude;

    @Expose
    @SerializedName("location_latitude")
    private String locationLatitude;

    @Expose
    @SerializedName("note")
    private String note;

    /**
     * isPublic compares this raw string with EventStates ordinals, so "1" means Group and "0"
     * means Private.
     */
    @Expose
    @SerializedName("invitation_type")
    private String invitationType;

    /**
     * Kept as a string; getIntRange converts it to an int and returns 0 when it cannot be parsed.
     */
    @Expose
    @SerializedName("range")
    private String range;

    @Expose
    @SerializedName("range_counter")
    private String rangeCounter;

    @Expose
    @SerializedName("modified_on")
    private String modifiedOn;

    @Expose
    @SerializedName("received_at")
    private String receivedAt;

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
    @SerializedName("profile_pic")
    private String profilePic;

    @Expose
    @SerializedName("firstname")
    private String firstname;

    @Expose
    @SerializedName("lastname")
    private String lastname;

    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("pending")
    private String pending;

    @Expose
    @SerializedName("accept")
    private String accept;

    @Expose
    @SerializedName("reject")
    private String reject;

    @Expose
    @SerializedName("count_of_people")
    private String countOfPeople;

    /**
     * Raw status code; checkState maps "0", "1" and "2" to EventStatuses.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("comment_count")
    private String commentCount;

    @Expose
    @SerializedName("like_count")
    private String likeCount;

    @Expose
    @SerializedName("is_like")
    private String isLike;

    @Expose
    @SerializedName("is_comment")
    private String isComment;
    @Expose
    @SerializedName("location_longitude")
    private String locationLongitude;

    @Expose
    @SerializedName("date2")
    private String date2;

    @Expose
    @SerializedName("distance")
    private String distance;

    /**
     * Starts as an empty list so a new Event has no null list. The Parcel constructor replaces it
     * with a freshly created list.
     */
    @Expose
    @SerializedName("friends")
    private List<Friend> friends = new ArrayList<Friend>();

    @Expose
    @SerializedName("is_passed")
    private String isPassed;

    /**
     * This initial list is needed by the Parcel constructor, which reads the parcelled strings
     * into this existing instance instead of creating a new one.
     */
    @Expose
    @SerializedName("emails")
    private List<String> emails = new ArrayList<String>();

    /**
     * Unlike the other keys, this JSON key is camel case. setPostedFB writes only "1" or "0".
     */
    @Expose
    @SerializedName("isPostedFB")
    private String isPostedFB;

    /**
     * The JSON key is_checked fills the field named isRead. Callers see it only through isRead()
     * and setIsRead.
     */
    @Expose
    @SerializedName("is_checked")
    private String isRead;

    @Expose
    @SerializedName("is_post_invitation")
    private String isPostInvitation;

    /**
     * A no-argument constructor lets Gson create instances through it, so the list field
     * initializers run for decoded events as well.
     */
    public Event() {}

    public String getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(String receivedAt) {
        this.receivedAt = receivedAt;
    }

    /**
     * True only for the exact string "1". A null, "0", "true" or any other value gives false.
     */
    public boolean isRead() {
        return "1".equals(isRead);
    }

    /**
     * Takes the raw wire string, unlike setPostedFB, which takes a boolean.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    /**
     * Same "1"-only rule as isRead; for example, "01" gives false.
     */
    public boolean isPostInvitation() {
        return "1".equals(isPostInvitation);
    }

    public void setIsPostInvitation(String isPostInvitation) {
        this.isPostInvitation = isPostInvitation;
    }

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

    public String getLocationLogitude() {
        return locationLogitude;
    }

    public void setLocationLogitude(String locationLogitude) {
        this.locationLogitude = locationLogitude;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInvitationType() {
        return invitationType;
    }

    public void setInvitationType(String invitationType) {
        this.invitationType = invitationType;
    }

    public String getRange() {
        return range;
    }

    /**
     * Parses range on demand instead of caching the result. For example, "15" gives 15, while
     * null, "" or "abc" give 0.
     */
    public int getIntRange() {
        // This default is what callers receive whenever parsing fails, so 0 also covers missing
        // data.
        int range = 0;
        try {
            // Integer.parseInt rejects decimals and values beyond int range. For example, "2.5" or
            // "3000000000" throw, are caught below, and leave 0.
            range = Integer.parseInt(this.range);
        } catch (Exception e) {
            // The failure is only printed; callers cannot tell a real 0 from a parse error.
            e.printStackTrace();
        }
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getRangeCounter() {
        return rangeCounter;
    }

    public void setRangeCounter(String rangeCounter) {
        this.rangeCounter = rangeCounter;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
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

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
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

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public String getCountOfPeople() {
        return countOfPeople;
    }

    public void setCountOfPeople(String countOfPeople) {
        this.countOfPeople = countOfPeople;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsComment() {
        return isComment;
    }

    /**
     * Boolean view of isComment with the "1"-only rule, while getIsComment returns the raw string.
     */
    public boolean isCommented() {
        return "1".equals(isComment);
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through either reference
     * are visible to the other.
     */
    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public boolean isPassed() {
        return "1".equals(isPassed);
    }

    public void setIsPassed(String isPassed) {
        this.isPassed = isPassed;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    /**
     * Picks one profile picture in a fixed order of preference (mid, thumb, large, then plain
     * profilePic) and returns it URL-decoded.
     */
    public String getAvatarPictureUrl() {
        String pictureUrl = null;
        // TextUtils.isEmpty treats both null and "" as missing, so an empty mid-size value falls
        // through to the thumbnail.
        if(!TextUtils.isEmpty(profilePicMid)){
            pictureUrl = profilePicMid;
        }else if(!TextUtils.isEmpty(profilePicThumb)) {
            pictureUrl = profilePicThumb;
        }else if(!TextUtils.isEmpty(profilePicLarge)){
            pictureUrl = profilePicLarge;
        }else if(!TextUtils.isEmpty(profilePic)){
            pictureUrl = profilePic;
        }

        // Callers get "" instead of null whenever decoding throws.
        String result ="";
        try {
            // Decoding turns percent escapes back into characters and '+' into a space. For
            // example, "a%2Fb+c" becomes "a/b c". If no candidate was set, pictureUrl is still
            // null here, and any exception thrown is caught below.
            result=URLDecoder.decode(pictureUrl, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true only when invitationType equals the Group ordinal as text. A Private code or an
     * unmatched value such as null or "7" gives false.
     */
    public boolean isPublic() {
        // Each constant's ordinal is turned into a string and compared with invitationType. The
        // loop returns at the first match, so at most one comparison decides the result.
        for (EventStates item : EventStates.values()) {
            // equalsIgnoreCase returns false for a null argument, so a missing invitationType
            // falls through to the final false.
            if (String.valueOf(item.ordinal()).equalsIgnoreCase(invitationType)) {
                // Compares the matched ordinal with Group's ordinal. With Private at 0 and Group
                // at 1, "1" returns true and "0" returns false.
                return String.valueOf(item.ordinal()).equalsIgnoreCase(String.valueOf(EventStates.Group.ordinal()));
            }
        }
        return false;
    }

    /**
     * Raw counterpart of the boolean isPassed(); both read the same field.
     */
    public String getIsPassed() {
        return isPassed;
    }

    /**
     * True only when the stored string is exactly "1". That string comes from setPostedFB(true) or
     * from the server.
     */
    public boolean isPostedFB() {

        return "1".equals(isPostedFB);
    }

    public void setPostedFB(boolean isPostedFB) {
        // Normalises the boolean to the same "1"/"0" strings used in JSON, so isPostedFB reads it
        // back consistently.
        this.isPostedFB = isPostedFB ? "1" : "0";
    }

    // Event states
    public enum EventStates {
        /**
         * Ordinal positions double as wire codes for isPublic: Private is 0 and Group is 1.
         * Inserting or reordering constants would change which invitationType values count as
         * public.
         */
        Private,
        Group
    }

    /**
     * Maps the raw status string to an EventStatuses constant, with Pending as the default.
     */
    public EventStatuses checkState() {
        // This default is what any code other than "0", "1" or "2" returns. For example, "3" or ""
        // give Pending.
        EventStatuses statuses = EventStatuses.Pending;

        // status must be non-null when this runs, because a switch on a null String throws
        // NullPointerException.
        switch (status) {
            case "0":
                statuses = EventStatuses.Pending;
                break;
            case "1":
                statuses = EventStatuses.Accepted;
                break;

            case "2":
                statuses = EventStatuses.Declined;
                break;
        }

        return statuses;
    }

    /**
     * Each constant carries the same code that checkState matches on, so Accepted pairs with "1"
     * in both places.
     */
    public enum EventStatuses {
        Pending("0"),
        Accepted("1"),
        Declined("2");

        /**
         * Holds the wire code given in the constant's declaration.
         */
        private String _value;

        EventStatuses(String p) {
            _value = p;
        }

        /**
         * Returns the wire code instead of the constant name. For example, string concatenation
         * with Accepted yields "1", not "Accepted".
         */
        public String toString() {
            return _value;
        }
    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them. Adding, removing or moving a
     * field in only one of the two methods shifts every later value into the wrong field.
     */
    protected Event(Parcel in) {
        id = in.readString();
        userId = in.readString();
        title = in.readString();
        time = in.readString();
        date = in.readString();
        location = in.readString();
        locationLogitude = in.readString();
        locationLatitude = in.readString();
        note = in.readString();
        invitationType = in.readString();
        range = in.readString();
        rangeCounter = in.readString();
        modifiedOn = in.readString();
        receivedAt = in.readString();
        profilePicLarge = in.readString();
        profilePicMid = in.readString();
        profilePicThumb = in.readString();
        userImage1Large = in.readString();
        userImage1Mid = in.readString();
        userImage1Thumb = in.readString();
        userImage2Large = in.readString();
        userImage2Mid = in.readString();
        userImage2Thumb = in.readString();
        userImage3Large = in.readString();
        userImage3Mid = in.readString();
        userImage3Thumb = in.readString();
        userImage4Large = in.readString();
        userImage4Mid = in.readString();
        userImage4Thumb = in.readString();
        userImage5Large = in.readString();
        userImage5Mid = in.readString();
        userImage5Thumb = in.readString();
        profilePic = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        pending = in.readString();
        accept = in.readString();
        reject = in.readString();
        countOfPeople = in.readString();
        status = in.readString();
        commentCount = in.readString();
        likeCount = in.readString();
        isLike = in.readString();
        isComment = in.readString();
        locationLongitude = in.readString();
        date2 = in.readString();
        distance = in.readString();
        // Builds a new list of Friend objects through Friend.CREATOR, which pairs with
        // writeTypedList in writeToParcel.
        friends = in.createTypedArrayList(Friend.CREATOR);
        isPassed = in.readString();
        // Fills the list already made by the field initializer, which runs before this constructor
        // body; without that initializer the call would have no list to fill.
        in.readStringList(emails);
        isPostedFB = in.readString();
        isRead = in.readString();
        isPostInvitation = in.readString();
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor reads back. flags is not
     * consulted, so every write is the same whatever flags are passed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(date);
        dest.writeString(location);
        dest.writeString(locationLogitude);
        dest.writeString(locationLatitude);
        dest.writeString(note);
        dest.writeString(invitationType);
        dest.writeString(range);
        dest.writeString(rangeCounter);
        dest.writeString(modifiedOn);
        dest.writeString(receivedAt);
        dest.writeString(profilePicLarge);
        dest.writeString(profilePicMid);
        dest.writeString(profilePicThumb);
        dest.writeString(userImage1Large);
        dest.writeString(userImage1Mid);
        dest.writeString(userImage1Thumb);
        dest.writeString(userImage2Large);
        dest.writeString(userImage2Mid);
        dest.writeString(userImage2Thumb);
        dest.writeString(userImage3Large);
        dest.writeString(userImage3Mid);
        dest.writeString(userImage3Thumb);
        dest.writeString(userImage4Large);
        dest.writeString(userImage4Mid);
        dest.writeString(userImage4Thumb);
        dest.writeString(userImage5Large);
        dest.writeString(userImage5Mid);
        dest.writeString(userImage5Thumb);
        dest.writeString(profilePic);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(pending);
        dest.writeString(accept);
        dest.writeString(reject);
        dest.writeString(countOfPeople);
        dest.writeString(status);
        dest.writeString(commentCount);
        dest.writeString(likeCount);
        dest.writeString(isLike);
        dest.writeString(isComment);
        dest.writeString(locationLongitude);
        dest.writeString(date2);
        dest.writeString(distance);
        // Writes each Friend through its own Parcelable implementation, so Friend must implement
        // Parcelable for this to compile.
        dest.writeTypedList(friends);
        dest.writeString(isPassed);
        // Paired with readStringList in the Parcel constructor.
        dest.writeStringList(emails);
        dest.writeString(isPostedFB);
        dest.writeString(isRead);
        dest.writeString(isPostInvitation);
    }

    /**
     * Android looks up this public static CREATOR field by reflection when it rebuilds an Event
     * from a Parcel, so it is used even though nothing here references it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel uses when unparcelling
            // Event arrays.
            return new Event[size];
        }
    };

    /**
     * Shows the title and a public/private label taken from isPublic, so an unmatched or null
     * invitationType prints as "private".
     */
    @Override
    public String toString() {
        String inv = isPublic() ? "public" : "private";
        return "Event Title:" + title + " invitationType:" + inv;
    }
}
