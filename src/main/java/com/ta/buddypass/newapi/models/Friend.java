/*
 * Holds a friend id read from the JSON key friend_id. It can travel through a Parcel, for example
 * inside Intent extras.
 */
package com.ta.buddypass.newapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A friend invited to an event.
 */
public class Friend implements Parcelable {

    @Expose
    @SerializedName("friend_id")
    private String friendId;

    public String getFriendId() {
        return friendId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.friendId);
    }

    public Friend() {
    }

    /**
     * Reads the one string in the order writeToParcel wrote it. A new field has to be added to
     * both methods in the same order.
     */
    protected Friend(Parcel in) {
        this.friendId = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Friend objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
