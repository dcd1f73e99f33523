/*
 * Holds three counter values that arrive as JSON strings under the keys not_payed, payed and
 * no_charge, and lets them move between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. CREATOR is the hook the framework
 * calls to rebuild single instances and arrays from a Parcel.
 */
package com.ta.buddypass.rest.servermodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayedCountersModelSM implements Parcelable {

    @SerializedName("not_payed")
    @Expose
    private String notPayed;

    @SerializedName("payed")
    @Expose
    private String payed;

    @SerializedName("no_charge")
    @Expose
    private String noCharge;


    public String getNotPayed() {
        return notPayed;
    }

    public void setNotPayed(String notPayed) {
        this.notPayed = notPayed;
    }

    public String getPayed() {
        return payed;
    }

    public void setPayed(String payed) {
        this.payed = payed;
    }

    public String getNoCharge() {
        return noCharge;
    }

    public void setNoCharge(String noCharge) {
        this.noCharge = noCharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads notPayed, payed, noCharge in this exact order, so
        // reordering only one side would put values into the wrong fields.
        dest.writeString(this.notPayed);
        dest.writeString(this.payed);
        dest.writeString(this.noCharge);
    }

    public PayedCountersModelSM() {
    }

    /**
     * Reached through CREATOR; a field that was null when written with writeString reads back as
     * null.
     */
    protected PayedCountersModelSM(Parcel in) {
        this.notPayed = in.readString();
        this.payed = in.readString();
        this.noCharge = in.readString();
    }

    public static final Creator<PayedCountersModelSM> CREATOR = new Creator<PayedCountersModelSM>() {
        @Override
        public PayedCountersModelSM createFromParcel(Parcel source) {
            return new PayedCountersModelSM(source);
        }

        @Override
        public PayedCountersModelSM[] newArray(int size) {
            return new PayedCountersModelSM[size];
        }
    };
}
