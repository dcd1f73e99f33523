/*
 * Holds the sender of one incoming friend request: an id, first and last names, and four profile
 * picture URLs. It carries no serialization annotations. getAvatarPictureUrl chooses one of the
 * picture URLs and URL-decodes it, and getFullName joins the two names.
 */
package com.ta.buddypass.bean;

import android.text.TextUtils;

import java.net.URLDecoder;

public class FriendRequestReceivedBean {

	private String friend_id;
	private String firstname;
	private String lastname;
	private String profile_pic;
	private String profile_pic_large;
	private String profile_pic_mid;
	private String profile_pic_thumb;

	public String getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(String id) {
		this.friend_id = id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getProfile_pic() {
		return profile_pic;
	}

	public void setProfile_pic(String profile_pic) {
		this.profile_pic = profile_pic;
	}

	public String getProfile_pic_large() {
		return profile_pic_large;
	}

	public void setProfile_pic_large(String profile_pic_large) {
		this.profile_pic_large = profile_pic_large;
	}

	public String getProfile_pic_mid() {
		return profile_pic_mid;
	}

	public void setProfile_pic_mid(String profile_pic_mid) {
		this.profile_pic_mid = profile_pic_mid;
	}

	public String getProfile_pic_thumb() {
		return profile_pic_thumb;
	}

	public void setProfile_pic_thumb(String profile_pic_thumb) {
		this.profile_pic_thumb = profile_pic_thumb;
	}

	/**
	 * Takes the first non-empty URL in the order thumb, mid, large, plain picture, then
	 * URL-decodes it as UTF-8. For example, an empty thumb and a mid of "a%20b" give "a b". When
	 * none of the four is set, or decoding throws, the exception is caught and printed and the
	 * method returns "".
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
			avtarProfileImagePath = URLDecoder.decode(imageUrl, "UTF-8");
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
}
