/*
 * Holds past and upcoming events that Gson fills from the passedEvent and comingEvent keys, and
 * carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor both handle the passed list first, then the coming list. getAllEvents merges the two
 * lists with upcoming events first.
 */
package com.ta.buddypass.newapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BothEvents implements Parcelable {

    @Expose
    @SerializedName("passedEvent")
    private List<Event> passedEvent = new ArrayList<>();
    @Expose
    @SerializedName("comingEvent")
    private List<Event> comingEvent = new ArrayList<>();

    public BothEvents() {
    }

    protected BothEvents(Parcel in) {
        // Must read in the same order that writeToParcel writes; swapping these lines would
        // exchange past and upcoming events.
        this.passedEvent = in.createTypedArrayList(Event.CREATOR);
        this.comingEvent = in.createTypedArrayList(Event.CREATOR);
    }

    public List<Event> getComingEvent() {
        return comingEvent;
    }

    public void setComingEvent(List<Event> comingEvent) {
        this.comingEvent = comingEvent;
    }

    public List<Event> getPassedEvent() {
        return passedEvent;
    }

    public void setPassedEvent(List<Event> passedEvent) {
        this.passedEvent = passedEvent;
    }

    public ArrayList<Event> getAllEvents() {
        ArrayList<Event> allEvents = new ArrayList<>();
        // Setters can store null, so each list is checked first; coming [A] and passed [B, C] give
        // [A, B, C].
        if (null != comingEvent && !comingEvent.isEmpty())
            allEvents.addAll(comingEvent);
        if (null != passedEvent && !passedEvent.isEmpty())
            allEvents.addAll(passedEvent);
        return allEvents;
    }

    public static final Parcelable.Creator<BothEvents> CREATOR = new Parcelable.Creator<BothEvents>() {
        @Override
        public BothEvents createFromParcel(Parcel source) {
            return new BothEvents(source);
        }

        @Override
        public BothEvents[] newArray(int size) {
            return new BothEvents[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(passedEvent);
        dest.writeTypedList(comingEvent);
    }
}
