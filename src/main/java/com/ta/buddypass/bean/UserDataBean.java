/*
 * Holds six profile strings that can move between components either through Java serialization or
 * as a Parcel. The Parcel constructor reads, and writeToParcel writes, the fields in one fixed
 * order: firstname, lastname, about_text, gender, date_of_birth, show_age. A field added to one of
 * them must be added at the same place in the other, or later values shift into the wrong fields.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The "userdata" user row of a friend's profile: the fields FriendProfileActivity shows.
 */
@SuppressWarnings("serial")
public class UserDataBean implements Serializable, Parcelable {

    /**
     * There are no setters, so the Parcel constructor is the only path shown here that fills these
     * fields.
     */
    private String firstname, lastname, about_text, gender, date_of_birth, show_age;

    public String getFirstname() { return firstname; }
    public String getLastname() { return lastname; }
    public String getAbout_text() { return about_text; }
    public String getGender() { return gender; }
    public String getDate_of_birth() { return date_of_birth; }
    public String getShow_age() { return show_age; }

    public UserDataBean() {
    }

    protected UserDataBean(Parcel in) {
        firstname = in.readString(); lastname = in.readString(); about_text = in.readString();
        gender = in.readString(); date_of_birth = in.readString(); show_age = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstname); dest.writeString(lastname); dest.writeString(about_text);
        dest.writeString(gender); dest.writeString(date_of_birth); dest.writeString(show_age);
    }

    public static final Parcelable.Creator<UserDataBean> CREATOR = new Parcelable.Creator<UserDataBean>() {
        @Override
        public UserDataBean createFromParcel(Parcel source) {
            return new UserDataBean(source);
        }

        @Override
        public UserDataBean[] newArray(int size) {
            return new UserDataBean[size];
        }
    };
}
