/*
 * Chat participant read from JSON and passed between Android components as a Parcelable. Equality
 * and hashing use only the id, so sets and lists deduplicate members by id. Names and picture are
 * copied as plain strings.
 */
package com.ta.buddypass.rest.servermodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Member of a private or group chat. Two members are equal when their ids are.
 */
public class ChatMember implements Parcelable {

    private String id;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("profile_pic")
    private String profilePic;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins the two name fields with one space, so "Ann" and "Lee" give "Ann Lee".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatMember member = (ChatMember) o;
        // Only ids are compared, so two members that both have a null id count as equal.
        return id != null ? id.equals(member.id) : member.id == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps equal members in the same
        // HashSet bucket.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes must match the reads in ChatMember(Parcel); adding a field means
        // changing both places in the same order.
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.profilePic);
    }

    public ChatMember() {
    }

    protected ChatMember(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.profilePic = in.readString();
    }

    /**
     * Android uses this static field to rebuild members, and arrays of members, from a Parcel.
     */
    public static final Parcelable.Creator<ChatMember> CREATOR = new Parcelable.Creator<ChatMember>() {
        @Override
        public ChatMember createFromParcel(Parcel source) {
            return new ChatMember(source);
        }

        @Override
        public ChatMember[] newArray(int size) {
            return new ChatMember[size];
        }
    };
}
