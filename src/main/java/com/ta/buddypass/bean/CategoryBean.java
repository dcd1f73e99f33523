/*
 * Describes a category or group as the server returns it: identity, names, image, owner, status
 * flags, member count, times, cost and location, mapped from JSON keys by Gson annotations. Most
 * flags arrive as the strings "1" or "0". Boolean helpers such as isCustomCategory, isStatusOpened
 * and getGroupNotificationIsEnabled read and write those strings, so callers deal in booleans. The
 * object is also Parcelable. writeToParcel and the Parcel constructor must list the same fields in
 * the same order, including the nested owner and the selected flag.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ta.buddypass.utility.UtilsBuddypass;

public class CategoryBean implements Parcelable{

    @Expose
    @SerializedName("id")
    private String category_id;
    @Expose
    @SerializedName("category_name")
    private String category_name;
    /**
     * Filled from the JSON key "friends"; the next field comes from "others".
     */
    @Expose
    @SerializedName("friends")
    private String category_real_nameane;
    @Expose
    @SerializedName("others")
    private String category_others_real_nane;

    @Expose
    @SerializedName("category_image")
    private String category_image;

    /**
     * Carries no Gson annotations, unlike the mapped fields around it, yet it is written to and
     * read from the parcel.
     */
    private String is_favorite;

    /**
     * Plain boolean with no JSON mapping. It survives parceling as a single byte, 1 for true and 0
     * for false.
     */
    private boolean selected;

    @Expose
    @SerializedName("owner_id")
    private String ownerId;

    @Expose
    @SerializedName("description")
    private String categoryDetails;

    /**
     * Nested owner object. Parceling it relies on FriendsBean being Parcelable, and it is read
     * back with that class's loader.
     */
    @Expose
    @SerializedName("category_owner")
    private FriendsBean categoryOwner;


    @Expose
    @SerializedName("category_status")
    private String categoryStatus;

    @Expose
    @SerializedName("group_updates")
    private String groupUpdates;

    @Expose
    @SerializedName("is_custom")
    private String isCustomCategory;

    @Expose
    @SerializedName("distance")
    private String categoryDistance;

    @Expose
    @SerializedName("members_count")
    private String membersCount;

    @Expose
    @SerializedName("is_submitted")
    private String isSubmitted;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("modified_at")
    private String modifiedAt;

    @Expose
    @SerializedName("is_unchecked")
    private String isUnchecked;

    /**
     * Stored as received, with "0" meaning open. The accessors below invert it, so isStatusOpened
     * and setGroupStatusIsOpened speak of the open state.
     */
    @Expose
    @SerializedName("is_closed")
    private String groupStatusIsClosed;

    @Expose
    @SerializedName("is_notification_enabled")
    private String groupNotificationIsEnabled;

    public String getCategory_others_real_nane() {
        return category_others_real_nane;
    }

    public String getCategory_real_nameane() {
        return category_real_nameane;
    }

    public void setCategory_others_real_nane(String category_others_real_nane) {
        this.category_others_real_nane = category_others_real_nane;
    }

    public void setCategory_real_nameane(String category_real_nameane) {
        this.category_real_nameane = category_real_nameane;
    }

    @Expose
    @SerializedName("is_admin")
    private String isAdmin;

    /**
     * Numeric JSON value held as a long and parceled with writeLong, unlike the string fields.
     */
    @Expose
    @SerializedName("date")
    private long date;

    @Expose
    @SerializedName("cost")
    private String cost;

    @Expose
    @SerializedName("cost_description")
    private String cost_description;

    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("location")
    private String location;


    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    /**
     * Compares the current user's id from UtilsBuddypass with ownerId, ignoring case. A null
     * ownerId gives false, since equalsIgnoreCase returns false for null.
     */
    public boolean isUserOwner() {
        return UtilsBuddypass.getOwnUserId().equalsIgnoreCase(ownerId);
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value means not admin.
     */
    public boolean isUserAdmin() {
        return "1".equals(isAdmin);
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getCategoryDetails() {
        return categoryDetails;
    }

    public void setCategoryDetails(String categoryDetails) {
        this.categoryDetails = categoryDetails;
    }

    public String getCostDescription() {
        return cost_description;
    }

    public void setCostDescription(String cost_description) {
        this.cost_description = cost_description;
    }

    /**
     * Case-insensitive match on "1". The setter below writes "1" or "0", so a round trip through
     * it keeps the meaning.
     */
    public boolean isCustomCategory() {
        return "1".equalsIgnoreCase(isCustomCategory);
    }

    public void setCustomCategory(boolean isCustomCategory) {
        this.isCustomCategory = isCustomCategory ? "1" : "0";
    }
    public String getCategoryDistance() {
        return categoryDistance;
    }

    public void setCategoryDistance(String categoryDistance) {
        this.categoryDistance = categoryDistance;
    }

    public String getCategoryStatus() {
        return categoryStatus;
    }

    public void setCategoryStatus(String categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    public String getGroupUpdates() {
        return groupUpdates;
    }

    public void setGroupUpdates(String groupUpdates) {
        this.groupUpdates = groupUpdates;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public CategoryBean() {
    }

    public void setMembersCount(String membersCount) {
        this.membersCount = membersCount;
    }

    /**
     * Converts the stored string on each call, so "12" gives 12. Null, empty, non-numeric or
     * out-of-range text prints the exception and gives 0. A zero result can therefore mean either
     * an empty group or unreadable data.
     */
    public int getMembersCount() {
        int res = 0;
        try {
            res = Integer.parseInt(membersCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public String getIsSubmitted() {
        return isSubmitted;
    }

    public void setIsSubmitted(String isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isUnchecked() {
        return "1".equalsIgnoreCase(isUnchecked);
    }

    public void setIsUnchecked(boolean isUnchecked) {
        this.isUnchecked = isUnchecked ? "1" : "0";
    }

    /**
     * Returns false in every case; no field is consulted.
     */
    public boolean isPassed() {
        return false;
    }

    /**
     * True only when the stored value is "0". Null or any other value, including a missing JSON
     * key, counts as closed.
     */
    public boolean isStatusOpened() {
        return "0".equalsIgnoreCase(groupStatusIsClosed);
    }

    /**
     * Writes the inverse: passing true stores "0" and false stores "1", matching isStatusOpened.
     */
    public void setGroupStatusIsOpened(boolean groupStatus) {
        groupStatusIsClosed = groupStatus ? "0" : "1";
    }

    /**
     * True only for "1", in any case; null or "0" means notifications are off.
     */
    public boolean getGroupNotificationIsEnabled() {
        return "1".equalsIgnoreCase(groupNotificationIsEnabled);
    }

    public void setGroupNotificationIsEnabled(boolean groupNotificationIsEnabled) {
        this.groupNotificationIsEnabled = groupNotificationIsEnabled ? "1" : "0";
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public FriendsBean getCategoryOwner() {
        return categoryOwner;
    }

    public void setCategoryOwner(FriendsBean categoryOwner) {
        this.categoryOwner = categoryOwner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 28 values in a fixed order that the Parcel constructor mirrors line for line. date
     * goes as a long, the owner as a nested parcelable, and selected as a byte at the end. Any new
     * field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category_id);
        dest.writeString(this.category_name);
        dest.writeString(this.category_real_nameane);
        dest.writeString(this.category_others_real_nane);
        dest.writeString(this.category_image);
        dest.writeString(this.categoryStatus);
        dest.writeString(this.isCustomCategory);
        dest.writeString(this.ownerId);
        dest.writeString(this.categoryDetails);
        dest.writeString(this.groupUpdates);
        dest.writeString(this.categoryDistance);
        dest.writeString(this.membersCount);
        dest.writeString(this.createdAt);
        dest.writeString(this.modifiedAt);
        dest.writeString(this.isUnchecked);
        dest.writeString(this.groupStatusIsClosed);
        dest.writeString(this.groupNotificationIsEnabled);
        dest.writeLong(this.date);
        dest.writeString(this.cost);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.location);
        dest.writeParcelable(this.categoryOwner, flags);
        dest.writeString(this.is_favorite);
        dest.writeString(this.isAdmin);
        dest.writeString(this.isSubmitted);
        dest.writeString(this.cost_description);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later value
     * into the wrong field or misread the long and byte slots.
     */
    protected CategoryBean(Parcel in) {
        this.category_id = in.readString();
        this.category_name = in.readString();
        this.category_real_nameane = in.readString();
        this.category_others_real_nane = in.readString();
        this.category_image = in.readString();
        this.categoryStatus = in.readString();
        this.isCustomCategory = in.readString();
        this.ownerId = in.readString();
        this.categoryDetails = in.readString();
        this.groupUpdates = in.readString();
        this.categoryDistance = in.readString();
        this.membersCount = in.readString();
        this.createdAt = in.readString();
        this.modifiedAt = in.readString();
        this.isUnchecked = in.readString();
        this.groupStatusIsClosed = in.readString();
        this.groupNotificationIsEnabled = in.readString();
        this.date = in.readLong();
        this.cost = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.location = in.readString();
        // Passes FriendsBean's class loader so the nested owner's class can be resolved when
        // unparceling.
        this.categoryOwner = in.readParcelable(FriendsBean.class.getClassLoader());
        this.is_favorite = in.readString();
        this.isAdmin = in.readString();
        this.isSubmitted = in.readString();
        this.cost_description = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * The public static CREATOR Android uses to rebuild instances through the protected
     * constructor.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
