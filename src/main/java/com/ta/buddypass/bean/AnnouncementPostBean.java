/*
 * Plain holder that the older parser fills through setters, one field per post attribute. Every
 * value is kept as a String exactly as received.
 */
package com.ta.buddypass.bean;

/**
 * A post of the announcement list, filled by the older parser.
 */
public class AnnouncementPostBean {

    /**
     * Raw text from the reply. Counts, coordinates and distance are strings too, so they need
     * parsing before any arithmetic.
     */
    private String id;
    private String user_id;
    private String message;
    private String attachment_path;
    private String thumb_url;
    /**
     * Three fields for the poster's picture, held separately so a view can use the one it needs.
     */
    private String profile_pic_large;
    private String profile_pic_mid;
    private String profile_pic;
    /**
     * Message type as received, kept as a string like every other field.
     */
    private String msg_type;
    /**
     * Latitude and longitude are stored apart, as two strings.
     */
    private String location_latitude;
    private String location_longitude;
    private String created_on;
    private String report_abuse;
    private String firstname;
    private String lastname;
    /**
     * Comment and like totals are strings, so an empty or missing value must be handled before
     * converting.
     */
    private String comment_count;
    private String like_count;
    /**
     * Whether the current user liked the post, as the text the server sent.
     */
    private String is_like;
    /**
     * Distance as received, kept as text with no unit conversion here.
     */
    private String distance;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAttachment_path(String attachment_path) {
        this.attachment_path = attachment_path;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setProfile_pic_large(String profile_pic_large) {
        this.profile_pic_large = profile_pic_large;
    }

    public void setProfile_pic_mid(String profile_pic_mid) {
        this.profile_pic_mid = profile_pic_mid;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setLocation_latitude(String location_latitude) {
        this.location_latitude = location_latitude;
    }

    public void setLocation_longitude(String location_longitude) {
        this.location_longitude = location_longitude;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setReport_abuse(String report_abuse) {
        this.report_abuse = report_abuse;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
