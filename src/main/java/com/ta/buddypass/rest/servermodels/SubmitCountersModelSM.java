/*
 * Holds three counter strings received under the JSON keys pending, yes and no, and can be passed
 * between Android components as a Parcelable. The Parcel constructor reads the fields back in the
 * order writeToParcel writes them. CREATOR is the hook the framework uses to rebuild instances and
 * arrays.
 */
package com.ta.buddypass.rest.servermodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitCountersModelSM implements Parcelable {

    @SerializedName("pending")
    @Expose
    private String pending;

    @SerializedName("yes")
    @Expose
    private String yes;

    @SerializedName("no")
    @Expose
    private String no;

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getYes() {
        return yes;
    }

    public void setYes(String yes) {
        this.yes = yes;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor relies on the order pending, yes, no; reordering either side
        // alone would swap values between fields.
        dest.writeString(this.pending);
        dest.writeString(this.yes);
        dest.writeString(this.no);
    }

    public SubmitCountersModelSM() {
    }

    /**
     * Used through CREATOR; a null field written with writeString reads back as null.
     */
    protected SubmitCountersModelSM(Parcel in) {
        this.pending = in.readString();
        this.yes = in.readString();
        this.no = in.readString();
    }

    public static final Creator<SubmitCountersModelSM> CREATOR = new Creator<SubmitCountersModelSM>() {
        @Override
        public SubmitCountersModelSM createFromParcel(Parcel source) {
            return new SubmitCountersModelSM(source);
        }

        @Override
        public SubmitCountersModelSM[] newArray(int size) {
            return new SubmitCountersModelSM[size];
        }
    };
}
