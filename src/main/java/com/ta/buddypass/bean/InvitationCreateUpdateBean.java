/*
 * Builds the request body for creating or updating an invitation. It has no getters or setters;
 * the constructors set every value at once, and Gson reads the fields through their
 * @SerializedName keys. The shorter constructor leaves id null. The longer one delegates to it and
 * then sets id from eventId, so the two payloads differ only in the id key. By default Gson leaves
 * null fields out of its output.
 */
package com.ta.buddypass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitationCreateUpdateBean {

    @SerializedName("friends")
    @Expose
    private List<IdBean> friends = null;
	@SerializedName("emails")
	@Expose
	private List<EmailBean> emails = null;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * range is a primitive int, so it is always present in the JSON, even as 0.
     */
    @SerializedName("range")
    @Expose
    private int range;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * The key is spelled "location_logitude". Latitude and longitude are sent as JSON numbers, not
     * strings.
     */
    @SerializedName("location_logitude")
    @Expose
    private double locationLogitude;
    @SerializedName("invitation_type")
    @Expose
    private String invitationType;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("location_latitude")
    @Expose
    private double locationLatitude;
	@SerializedName("id")
	@Expose
	private String id;
	/**
	 * Latitude comes before longitude in both constructors. Both are doubles, so swapped arguments
	 * still compile.
	 */
	public InvitationCreateUpdateBean(String userId, String title, String time, String date, String location,
									  double locationLatitude, double locationLogitude, String note, String invitationType,
									  List<IdBean> friends, List<EmailBean> emails, int range) {
        super();
        this.time = time;
        this.title = title;
        this.friends = friends;
        this.range = range;
        this.location = location;
        this.userId = userId;
		this.emails = emails;
		this.locationLogitude = locationLogitude;
        this.invitationType = invitationType;
        this.date = date;
        this.note = note;
        this.locationLatitude = locationLatitude;
    }

	/**
	 * eventId is the only extra argument, and it comes first; all the other values pass unchanged
	 * to the shorter constructor.
	 */
	public InvitationCreateUpdateBean(String eventId, String userId, String title, String time, String date, String location, double locationLatitude, double locationLogitude, String note, String invitationType, List<IdBean> friends, List<EmailBean> emails, int range) {
		this(userId, title, time, date, location, locationLatitude, locationLogitude, note, invitationType, friends, emails, range);
		this.id = eventId;
	}
}
