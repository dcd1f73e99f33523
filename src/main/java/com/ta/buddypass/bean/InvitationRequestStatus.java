/*
 * Gson fills an instance from the friend_id and status keys, and Parcelable lets instances pass
 * between Android components. The Parcel constructor and writeToParcel must handle the fields in
 * the same order, userId then status, or each value lands in the other field.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of one invitee to a sent invitation: "0" pending, "1" accepted, "2" declined.
 */
public class InvitationRequestStatus implements Parcelable {

    @SerializedName("friend_id")
    private String userId;

    @SerializedName("status")
    private String status;

    /**
     * No-arg constructor for code that fills an instance through the setters rather than from JSON
     * or a Parcel.
     */
    public InvitationRequestStatus() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.status);
    }

    /**
     * Reads in the order writeToParcel wrote; a null written by writeString comes back as null.
     */
    protected InvitationRequestStatus(Parcel in) {
        this.userId = in.readString();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<InvitationRequestStatus> CREATOR = new Parcelable.Creator<InvitationRequestStatus>() {
        @Override
        public InvitationRequestStatus createFromParcel(Parcel source) {
            return new InvitationRequestStatus(source);
        }

        @Override
        public InvitationRequestStatus[] newArray(int size) {
            return new InvitationRequestStatus[size];
        }
    };
}
