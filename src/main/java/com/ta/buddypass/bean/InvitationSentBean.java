/*
 * Holds one invitation the user has sent: the event details, the invited head count, the pending,
 * accepted and declined counts, and a list of per-invitee statuses. It implements Parcelable. One
 * constructor builds it from an InvitationReceivedBean, and when that source has no matching value
 * a default is filled in. writeToParcel and the Parcel constructor must move the fields in the
 * same order. The status list goes through InvitationRequestStatus.CREATOR.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InvitationSentBean implements Parcelable {

    /**
     * The counts are kept as strings. The converting constructor gives the three status counts
     * "-1" rather than reading them from a source.
     */
    private String event_id, title, time, date, location,
            location_logitude, location_latitude, note, invitation_type, user_id,
            count_of_people, pending_count, accept_count, declined_count;

    /**
     * Written with writeTypedList, so every element must be a Parcelable InvitationRequestStatus.
     */
    private ArrayList<InvitationRequestStatus> userStatusList;

    public boolean isPast() {
        return isPast;
    }

    public void setPast(boolean isPast) {
        this.isPast = isPast;
    }

    private boolean isPast;
    /**
     * An int here, unlike the string range in InvitationReceivedBean. A failed conversion leaves
     * it at 0.
     */
    private int range ;

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    /**
     * Copies the shared event fields through the getters and fills the sent-only fields with fixed
     * defaults, because the received bean has no status counts or invitee list.
     */
    public InvitationSentBean(InvitationReceivedBean invitationReceivedBean) {
        event_id = invitationReceivedBean.getEvent_id();
        title = invitationReceivedBean.getTitle();
        time = invitationReceivedBean.getTime();
        date = invitationReceivedBean.getDate();
        location = invitationReceivedBean.getLocation();
        location_logitude = invitationReceivedBean.getLocation_logitude();
        location_latitude = invitationReceivedBean.getLocation_latitude();
        note = invitationReceivedBean.getNote();
        invitation_type = invitationReceivedBean.getInvitation_type();
        user_id = invitationReceivedBean.getUser_id();

        // The received bean's number of people becomes the count of people invited.
        count_of_people = invitationReceivedBean.getNumberOfPeople();

        // Each status count starts at the string "-1" in place of a real count.
        pending_count = "-1";
        accept_count = "-1";
        declined_count = "-1";
        // Starts with an empty list, not null, so callers can iterate or add to it at once. It
        // then parcels as an empty list.
        userStatusList = new ArrayList<>();

        try {
            // "5" gives 5. Null, "" or "5km" make parseInt throw, and the catch sets range to 0.
            range = Integer.parseInt(invitationReceivedBean.getRange());
        } catch (Exception e) {
            range = 0;
        }

        isPast = invitationReceivedBean.isPast();


    }


    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getCountOfPeople() {
        return count_of_people;
    }

    public void setCountOfPeople(String count_of_people) {
        this.count_of_people = count_of_people;
    }

    public String getPendingCount() {
        return pending_count;
    }

    public void setPendingCount(String pending_count) {
        this.pending_count = pending_count;
    }

    public String getAcceptCount() {
        return accept_count;
    }

    public void setAcceptCount(String accept_count) {
        this.accept_count = accept_count;
    }

    public String getDeclineCount() {
        return declined_count;
    }

    public void setDeclinedCount(String declined_count) {
        this.declined_count = declined_count;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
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

    public String getLocation_logitude() {
        return location_logitude;
    }

    public void setLocation_logitude(String string) {
        this.location_logitude = string;
    }

    public String getLocation_latitude() {
        return location_latitude;
    }

    public void setLocation_latitude(String locatiob_latitude) {
        this.location_latitude = locatiob_latitude;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInvitation_type() {
        return invitation_type;
    }

    public void setInvitation_type(String invitation_type) {
        this.invitation_type = invitation_type;
    }

    public ArrayList<InvitationRequestStatus> getUserStatusList() {
        return userStatusList;
    }

    public void setUserStatusList(ArrayList<InvitationRequestStatus> userStatusList) {
        this.userStatusList = userStatusList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.event_id);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeString(this.date);
        dest.writeString(this.location);
        dest.writeString(this.location_logitude);
        dest.writeString(this.location_latitude);
        dest.writeString(this.note);
        dest.writeString(this.invitation_type);
        dest.writeString(this.user_id);

        dest.writeString(this.count_of_people);
        dest.writeString(this.pending_count);
        dest.writeString(this.accept_count);
        dest.writeString(this.declined_count);

        // Parcel writes the size and then each element. A null list is written as -1, and
        // createTypedArrayList reads that back as null, so null survives the round trip.
        dest.writeTypedList(userStatusList);

        dest.writeInt(range);
        dest.writeByte(isPast ? (byte) 1 : (byte) 0);
    }

    public InvitationSentBean() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them: ten strings, four count strings,
     * the list, the int range and the isPast byte.
     */
    public InvitationSentBean(Parcel in) {
        this.event_id = in.readString();
        this.title = in.readString();
        this.time = in.readString();
        this.date = in.readString();
        this.location = in.readString();
        this.location_logitude = in.readString();
        this.location_latitude = in.readString();
        this.note = in.readString();
        this.invitation_type = in.readString();

        this.user_id = in.readString();
        this.count_of_people = in.readString();
        this.pending_count = in.readString();
        this.accept_count = in.readString();
        this.declined_count = in.readString();

        // The same CREATOR used when writing rebuilds each status element.
        this.userStatusList = in.createTypedArrayList(InvitationRequestStatus.CREATOR);

        this.range = in.readInt();
        // Any non-zero byte counts as true.
        this.isPast = in.readByte() != 0;
    }

    public static final Parcelable.Creator<InvitationSentBean> CREATOR = new Parcelable.Creator<InvitationSentBean>() {
        @Override
        public InvitationSentBean createFromParcel(Parcel source) {
            return new InvitationSentBean(source);
        }

        @Override
        public InvitationSentBean[] newArray(int size) {
            return new InvitationSentBean[size];
        }
    };
}
