/*
 * Summarises one conversation: the other party or group, the last message and its type, the time,
 * the unread count, the distance and several profile picture sizes, plus a list of contact images.
 * It is Java Serializable with a fixed serialVersionUID. Two fields take JSON keys that differ
 * from their names, while the rest match their keys by name. getAvatarPictureUrl picks the best
 * available picture URL and decodes it.
 */
package com.ta.buddypass.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ConversationsBean implements Serializable{

	/**
	 * Fixed at 1. Changing it makes previously serialized instances fail to deserialize with this
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String message;
	private String msg_type;
	private String firstname;
	private String lastname;
	private String created_on;
	private String profile_pic;
	private String unread_msg_count;
	private String profile_pic_thumb;
	private String profile_pic_mid;
	private String profile_pic_large;

	private String is_group;
	private String group_id;

	/**
	 * Starts as an empty string, so the getter gives "" rather than null when nothing sets it.
	 */
	private String distance="";

	/**
	 * Mapped from the JSON key "others" and, like distance, starts as an empty string.
	 */
	@SerializedName("others")
	private String notifyOther="";

	public String getNotifyOther() {
		return notifyOther;
	}

	public void setNotifyOther(String notifyOther) {
		this.notifyOther = notifyOther;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getIs_group() {
		return is_group;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setIs_group(String is_group) {
		this.is_group = is_group;
	}

	/**
	 * Mapped from the JSON key "contact" and starts as an empty list. Serializing a bean that
	 * holds contacts requires ImageBean to be Serializable as well.
	 */
	@SerializedName("contact")
	private ArrayList<ImageBean> arrlst_conversation_contact = new ArrayList<ImageBean>();

	public ArrayList<ImageBean> getArrlst_conversation_contact() {
		return arrlst_conversation_contact;
	}

	public void setArrlst_conversation_contact(
			ArrayList<ImageBean> arrlst_conversation_contact) {
		this.arrlst_conversation_contact = arrlst_conversation_contact;
	}


	public String getUser_id() {
		return user_id;
	}
	public String getMessage() {
		return message;
	}
	public String getMsg_type() {
		return msg_type;
	}
	public String getFirstname() {
		return firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public String getCreated_on() {
		return created_on;
	}
	public String getProfile_pic() {
		return profile_pic;
	}
	public String getUnread_msg_count() {
		return unread_msg_count;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}
	public void setProfile_pic(String profile_pic) {
		this.profile_pic = profile_pic;
	}
	public void setUnread_msg_count(String unread_msg_count) {
		this.unread_msg_count = unread_msg_count;
	}

	public String getProfile_pic_thumb() {
		return profile_pic_thumb;
	}

	public void setProfile_pic_thumb(String profile_pic_thumb) {
		this.profile_pic_thumb = profile_pic_thumb;
	}

	public String getProfile_pic_mid() {
		return profile_pic_mid;
	}

	public void setProfile_pic_mid(String profile_pic_mid) {
		this.profile_pic_mid = profile_pic_mid;
	}

	public String getProfile_pic_large() {
		return profile_pic_large;
	}

	public void setProfile_pic_large(String profile_pic_large) {
		this.profile_pic_large = profile_pic_large;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAvatarPictureUrl() {
		// Chooses the first non-empty picture among thumb, mid, large and plain, in that order,
		// then URL-decodes it, so "pic+1%2Ejpg" becomes "pic 1.jpg". With none set, null reaches
		// the decoder. Any decoding exception is printed and leaves "" as the result.
		String avatarPictureUrl = null;
		if (!TextUtils.isEmpty(profile_pic_thumb))
			avatarPictureUrl = profile_pic_thumb;
		else if (!TextUtils.isEmpty(profile_pic_mid))
			avatarPictureUrl = profile_pic_mid;
		else if (!TextUtils.isEmpty(profile_pic_large))
			avatarPictureUrl = profile_pic_large;
		else if (!TextUtils.isEmpty(profile_pic))
			avatarPictureUrl = profile_pic;
		String decodedUrl = "";
		try {
			decodedUrl = URLDecoder.decode(avatarPictureUrl, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decodedUrl;
	}
}
