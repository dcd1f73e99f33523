/*
 * Represents one friend or user entry from JSON: identity, names, contact and location, picture
 * URLs, status flags and a distance string, plus a selection flag that is not in the mapped keys.
 * Gson fills the @Expose fields by their keys. The Parcelable methods move every field, including
 * selected, between components in one fixed order. equals and hashCode use userId and ignore case.
 * compareTo orders entries by numeric distance, nearest first.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Locale;

@SuppressWarnings("serial")
public class FriendsBean implements Serializable, Comparable<FriendsBean>, Parcelable {

	/**
	 * The JSON key is "Id" with a capital I; Gson matches keys by exact name.
	 */
	@Expose
	@SerializedName("Id")
	private String userId;

	@Expose
	@SerializedName("facebook_id")
	private String facebook_id;

	@Expose
	@SerializedName("firstname")
	private String firstname;

	@Expose
	@SerializedName("lastname")
	private String lastname;

	@Expose
	@SerializedName("date_of_birth")
	private String date_of_birth;

	@Expose
	@SerializedName("device_token")
	private String device_token;

	@Expose
	@SerializedName("profile_pic")
	private String profile_pic;

	@Expose
	@SerializedName("profile_pic_large")
	private String profile_pic_large;

	@Expose
	@SerializedName("profile_pic_mid")
	private String profile_pic_mid;

	@Expose
	@SerializedName("profile_pic_thumb")
	private String profile_pic_thumb;

	@Expose
	@SerializedName("email")
	private String email;

	@Expose
	@SerializedName("latitude")
	private String latitude;

	@Expose
	@SerializedName("longitude")
	private String longitude;

	@Expose
	@SerializedName("address")
	private String address;

	@Expose
	@SerializedName("Zip")
	private String Zip;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("is_submitted")
	private String isSubmitted;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("is_payed")
	private String isPayed;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("is_admin")
	private String isAdmin;

	@Expose
	@SerializedName("isCatSelected")
	private String isCatSelected;

	/**
	 * Stored as text but parsed with Double.parseDouble in compareTo, so every entry that gets
	 * sorted must hold a decimal number here.
	 */
	@Expose
	@SerializedName("distance")
	private String distance;

	@Expose
	@SerializedName("gender")
	private String gender;

	@Expose
	@SerializedName("is_owner")
	private String isOwner;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Has no JSON annotation. It travels through the Parcel as one byte, 1 for true and 0 for
	 * false.
	 */
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the facebook_id
	 */
	public String getFacebook_id() {
		return facebook_id;
	}

	/**
	 * @return the firstname
	 */
	public String getFirstname() {
		return firstname;
	}

	/**
	 * @return the lastname
	 */
	public String getLastname() {
		return lastname;
	}

	/**
	 * @return the date_of_birth
	 */
	public String getDate_of_birth() {
		return date_of_birth;
	}

	/**
	 * @return the device_token
	 */
	public String getDevice_token() {
		return device_token;
	}

	/**
	 * @return the profile_pic
	 */
	public String getProfile_pic() {
		return profile_pic;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return the zip
	 */
	public String getZip() {
		return Zip;
	}

	/**
	 * @return the isCatSelected
	 */
	public String getIsCatSelected() {
		return isCatSelected;
	}

	/**
	 * @param userId
	 *            the id to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @param facebook_id
	 *            the facebook_id to set
	 */
	public void setFacebook_id(String facebook_id) {
		this.facebook_id = facebook_id;
	}

	/**
	 * @param firstname
	 *            the firstname to set
	 */
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	/**
	 * @param lastname
	 *            the lastname to set
	 */
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	/**
	 * @param date_of_birth
	 *            the date_of_birth to set
	 */
	public void setDate_of_birth(String date_of_birth) {
		this.date_of_birth = date_of_birth;
	}

	/**
	 * @param device_token
	 *            the device_token to set
	 */
	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	/**
	 * @param profile_pic
	 *            the profile_pic to set
	 */
	public void setProfile_pic(String profile_pic) {
		this.profile_pic = profile_pic;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param zip
	 *            the zip to set
	 */
	public void setZip(String zip) {
		this.Zip = zip;
	}

	/**
	 * @return the isSubmitted
	 */
	public String getSubmitted() {
		return isSubmitted;
	}

	/**
	 * @param isSubmitted
	 *            the isSubmitted to set
	 */
	public void setSubmitted(String isSubmitted) {
		this.isSubmitted = isSubmitted;
	}

	/**
	 * @return the isPayed
	 */
	public String getPayed() {
		return isPayed;
	}

	/**
	 * @param isPayed
	 *            the isPayed to set
	 */
	public void setPayed(String isPayed) {
		this.isPayed = isPayed;
	}

	/**
	 * @param isCatSelected
	 *            the isCatSelected to set
	 */
	public void setIsCatSelected(String isCatSelected) {
		this.isCatSelected = isCatSelected;
	}

	/**
	 * @return the profile_pic_thumb
	 */
	public String getProfile_pic_thumb() {
		return profile_pic_thumb;
	}

	/**
	 * @param profile_pic_thumb
	 *            the profile_pic_thumb to set
	 */
	public void setProfile_pic_thumb(String profile_pic_thumb) {
		this.profile_pic_thumb = profile_pic_thumb;
	}

	/**
	 * @return the profile_pic_mid
	 */
	public String getProfile_pic_mid() {
		return profile_pic_mid;
	}

	/**
	 * @param profile_pic_mid
	 *            the profile_pic_mid to set
	 */
	public void setProfile_pic_mid(String profile_pic_mid) {
		this.profile_pic_mid = profile_pic_mid;
	}

	/**
	 * @return the profile_pic_large
	 */
	public String getProfile_pic_large() {
		return profile_pic_large;
	}

	/**
	 * @param profile_pic_large
	 *            the profile_pic_large to set
	 */
	public void setProfile_pic_large(String profile_pic_large) {
		this.profile_pic_large = profile_pic_large;
	}

	/**
	 * Takes the first non-empty URL in the order thumb, mid, large, plain picture, then
	 * URL-decodes it as UTF-8. For example, an empty thumb and a mid of "a%2Fb.jpg" return
	 * "a/b.jpg".
	 */
	public String getAvatarPictureUrl() {
		String imageUrl = null;
		if (!TextUtils.isEmpty(this.profile_pic_thumb)) {
			imageUrl = this.profile_pic_thumb;
		} else if (!TextUtils.isEmpty(this.profile_pic_mid)) {
			imageUrl = this.profile_pic_mid;
		} else if (!TextUtils.isEmpty(this.profile_pic_large)) {
			imageUrl = this.profile_pic_large;
		} else if (!TextUtils.isEmpty(this.profile_pic)) {
			imageUrl = this.profile_pic;
		}
		String avtarProfileImagePath = "";
		try {
			// Decoding is skipped when no URL was found, so the result stays "" and decode is
			// never called with null. A malformed escape is caught below and also leaves "".
			if (!TextUtils.isEmpty(imageUrl)) {
				avtarProfileImagePath = URLDecoder.decode(imageUrl, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return avtarProfileImagePath;
	}

	/**
	 * Joins the names with one space; a null part shows up as the text "null".
	 */
	public String getFullName() {
		return firstname + " " + lastname;
	}

	/**
	 * Parses both distance strings on every comparison. A null or non-numeric distance on either
	 * side makes parseDouble throw, so sorting requires every distance to be set. For example,
	 * "2.5" against "10" compares 2.5 with 10 and returns -1, whereas plain string order would put
	 * "10" first.
	 */
	@Override
	public int compareTo(FriendsBean another) {
		double dis = Double.parseDouble(distance);
		double otherDis = Double.parseDouble(another.distance);
		// Equal distances return 0, so a stable sort such as Collections.sort keeps their earlier
		// relative order.
		return dis > otherDis ? 1 : (dis < otherDis ? -1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor. isSubmitted, isPayed and isAdmin are
	 * written after isOwner, so they survive a round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.facebook_id);
		dest.writeString(this.firstname);
		dest.writeString(this.lastname);
		dest.writeString(this.date_of_birth);
		dest.writeString(this.device_token);
		dest.writeString(this.profile_pic);
		dest.writeString(this.profile_pic_large);
		dest.writeString(this.profile_pic_mid);
		dest.writeString(this.profile_pic_thumb);
		dest.writeString(this.email);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
		dest.writeString(this.address);
		dest.writeString(this.Zip);
		dest.writeString(this.isCatSelected);
		dest.writeString(this.distance);
		dest.writeString(this.gender);
		dest.writeString(this.isOwner);
		dest.writeString(this.isSubmitted);
		dest.writeString(this.isPayed);
		dest.writeString(this.isAdmin);
		dest.writeByte(selected ? (byte) 1 : (byte) 0);
	}

	public FriendsBean() {
	}

	/**
	 * Reads each field in the exact position writeToParcel wrote it. A new field has to be added
	 * at the same place in both methods.
	 */
	protected FriendsBean(Parcel in) {
		this.userId = in.readString();
		this.facebook_id = in.readString();
		this.firstname = in.readString();
		this.lastname = in.readString();
		this.date_of_birth = in.readString();
		this.device_token = in.readString();
		this.profile_pic = in.readString();
		this.profile_pic_large = in.readString();
		this.profile_pic_mid = in.readString();
		this.profile_pic_thumb = in.readString();
		this.email = in.readString();
		this.latitude = in.readString();
		this.longitude = in.readString();
		this.address = in.readString();
		this.Zip = in.readString();
		this.isCatSelected = in.readString();
		this.distance = in.readString();
		this.gender = in.readString();
		this.isOwner = in.readString();
		this.isSubmitted = in.readString();
		this.isPayed = in.readString();
		this.isAdmin = in.readString();
		// Any nonzero byte reads back as true; writeToParcel only writes 1 or 0.
		this.selected = in.readByte() != 0;
	}

	/**
	 * FriendProfileBean uses this CREATOR to rebuild its friend and common friend lists.
	 */
	public static final Parcelable.Creator<FriendsBean> CREATOR = new Parcelable.Creator<FriendsBean>() {
		@Override
		public FriendsBean createFromParcel(Parcel source) {
			return new FriendsBean(source);
		}

		@Override
		public FriendsBean[] newArray(int size) {
			return new FriendsBean[size];
		}
	};

	/**
	 * Compares userIds ignoring case, so "AB12" equals "ab12". The call is made on the other
	 * bean's userId, which therefore has to be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FriendsBean) {
			return ((FriendsBean) o).userId.equalsIgnoreCase(userId);
		}
		else {
			return false;
		}
	}

	/**
	 * Lower-cases with Locale.ROOT so that ids which are equal ignoring case, such as "AB12" and
	 * "ab12", hash the same on any device locale. Requires userId to be non-null.
	 */
	@Override
	public int hashCode() {
		return userId.toLowerCase(Locale.ROOT).hashCode();
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Only the string "1" counts as owner; null, "0" or any other text gives false.
	 */
	public boolean isOwner() {
		return "1".equalsIgnoreCase(isOwner);
	}
	public boolean isAdmin() {
		return "1".equalsIgnoreCase(isAdmin);
	}

	/**
	 * Stores the int as decimal text, so setIsAdmin(1) makes isAdmin() true and any other number
	 * makes it false.
	 */
	public void setIsAdmin(int i) {
		isAdmin = i + "";
	}

	/**
	 * Writes "1" or "0", the forms isOwner() reads back.
	 */
	public void setIsOwner(boolean owner) {
		isOwner = owner ? "1" : "0";
	}

}
