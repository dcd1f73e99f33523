/*
 * Holds the user's notification counts as strings, as Gson maps them from JSON keys: invitations,
 * announcements, messages, unread chats, friend additions, pending requests, friend count and a
 * badge value. It is Parcelable so it can pass between Android components. writeToParcel and the
 * Parcel constructor move the eight strings in one fixed order. getCounter turns any of these
 * strings into an int.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Badges implements Parcelable {
    @Expose
    @SerializedName("invitation")
    private String invitation;
    @Expose
    @SerializedName("annoucement")
    private String annoucement;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("unread_chats_count")
    private String unreadChatsCount;
    @Expose
    @SerializedName("addFriend")
    private String addFriend;
    @Expose
    @SerializedName("pendingrequest")
    private String pendingrequest;
    /**
     * Filled from the JSON key "no_of_friend" and read through getFriend_size.
     */
    @Expose
    @SerializedName("no_of_friend")
    private String friend_size;
    @Expose
    @SerializedName("badges")
    private String badge;

    /**
     * Every count starts as "0", so a bean built without server data reads as zero, and getCounter
     * on any field gives 0 rather than meeting null.
     */
    public Badges() {
        invitation = "0";
        annoucement = "0";
        message = "0";
        unreadChatsCount = "0";
        addFriend = "0";
        pendingrequest = "0";
        friend_size = "0";
        badge = "0";
    }


    /**
     * Reads the eight strings in exactly the order writeToParcel writes them. Adding or moving a
     * field means changing both places at the same position, or values shift into the wrong
     * fields.
     */
    protected Badges(Parcel in) {
        invitation = in.readString();
        annoucement = in.readString();
        message = in.readString();
        unreadChatsCount = in.readString();
        addFriend = in.readString();
        pendingrequest = in.readString();
        friend_size = in.readString();
        badge = in.readString();
    }



    public String getFriend_size() {
        return friend_size;
    }

    public void setFriend_size(String friend_size) {
        this.friend_size = friend_size;
    }
    public String getPendingrequest() {
        return pendingrequest;
    }

    public void setPendingrequest(String pendingrequest) {
        this.pendingrequest = pendingrequest;
    }


    public String getInvitation() {
        return invitation;
    }
    /**
     * Parses the string it is given, not a field of this object, so callers pass a getter's
     * result. "5" gives 5. For null, "", "abc" or a value past the int range, parseInt throws, the
     * stack trace is printed, and 0 is returned.
     */
    public int getCounter(String type) {
        int counter =0;

        try {
            counter = Integer.parseInt(type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  counter ;
    }


    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public String getAnnoucement() {
        return annoucement;
    }

    public void setAnnoucement(String annoucement) {
        this.annoucement = annoucement;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAddFriend() {
        return addFriend;
    }

    public void setAddFriend(String addFriend) {
        this.addFriend = addFriend;
    }

    public String getUnreadChatsCount() {
        return unreadChatsCount;
    }

    public void setUnreadChatsCount(String unreadChatsCount) {
        this.unreadChatsCount = unreadChatsCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.invitation);
        dest.writeString(this.annoucement);
        dest.writeString(this.message);
        dest.writeString(this.unreadChatsCount);
        dest.writeString(this.addFriend);
        dest.writeString(this.pendingrequest);
        dest.writeString(this.friend_size);
        dest.writeString(this.badge);
    }

    /**
     * Lets Android rebuild instances from a parcel through the protected constructor. It must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Badges> CREATOR = new Parcelable.Creator<Badges>() {
        @Override
        public Badges createFromParcel(Parcel source) {
            return new Badges(source);
        }

        @Override
        public Badges[] newArray(int size) {
            return new Badges[size];
        }
    };

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Gives only the invitation, message, unread chat, pending request and badge values; the other
     * three counts are left out.
     */
    @Override
    public String toString() {
        return "invitation=" + invitation +
                "; message=" + message +
                "; unreadChatsCount=" + unreadChatsCount +
                "; pendingrequest=" + pendingrequest +
                "; badge=" + badge;
    }
}
