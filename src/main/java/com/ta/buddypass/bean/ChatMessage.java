/*
 * Represents one chat message that Gson maps from server JSON: sender and receiver ids, text,
 * time, online status, message type, attachment, group flag, delivery state and several sizes of
 * profile picture. Two messages are equal when their ids match ignoring case. hashCode folds case
 * the same way, so the pair stays consistent in hash-based collections. getAvatarPictureUrl picks
 * the best available picture URL and URL-decodes it.
 */
package com.ta.buddypass.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;

public class ChatMessage {
	
	
	/**
	 * The only identity of a message for equals and hashCode. Both dereference it, so it must be
	 * non-null before a message is compared or put in a hash-based collection.
	 */
	@Expose
	@SerializedName("id")
	private String chatId;
	
	@Expose
	@SerializedName("from")
	private String from_user_id;

	@Expose
	@SerializedName("to")
	private String to_user_id;
	@Expose
	@SerializedName("message")
	private String chat_message;
	@Expose
	@SerializedName("created_on")
	private String timestamp;
	@Expose
	@SerializedName("online_status")
	private String onlineStatus;

	@Expose
	@SerializedName("msg_type")
	private String messageType;

	
	
	@Expose
	@SerializedName("video_thumb")
	private String videoThumb;


	@Expose
	@SerializedName("profile_pic_large")
	private String  profile_pic_large;

	@Expose
	@SerializedName("profile_pic_mid")
	private String  profile_pic_mid;

	@Expose
	@SerializedName("profile_pic_thumb")
	private String  profile_pic_thumb;

	@Expose
	@SerializedName("profile_pic")
	private String  profile_pic;

	@Expose
	@SerializedName("delivered")
	private String  delivered;

	/**
	 * Separate from profile_pic despite the similar name, and has no JSON mapping; only its own
	 * getter and setter touch it.
	 */
	private String  ProfilePic;

	public String getProfilePic() {
		return ProfilePic;
	}

	public void setProfilePic(String profilePic) {
		ProfilePic = profilePic;
	}

	public String getDelivered() {
		return delivered;
	}

	@Expose
	@SerializedName("attachment")
	private String  attachment;

	@Expose
	@SerializedName("is_group")
	private String  isGroup;


	public String getAttachment() {
		return attachment;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setDelivered(String delivered) {
		this.delivered = delivered;

	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public ChatMessage() {
	}

	/**
	 * Builds a message from local values; chatId and the picture fields stay null until set.
	 */
	public ChatMessage(String message, String userIdTo, String userIdFrom,String timestamp,String onlineStatus) {
		this.chat_message = message;
		this.to_user_id = userIdTo;
		this.from_user_id = userIdFrom;
		this.timestamp =timestamp;
		setOnlineStatus(onlineStatus);
	}
	public String getFrom_user_id() {
		return from_user_id;
	}
	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}
	public String getTo_user_id() {
		return to_user_id;
	}
	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}
	public String getChatId() {
		return chatId;
	}
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
	public String getChat_message() {
		return chat_message;
	}
	public void setChat_message(String chat_message) {
		this.chat_message = chat_message;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getOnlineStatus() {
		return onlineStatus;
	}
	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getVideoThumb() {
		return videoThumb;
	}

	public void setVideoThumb(String thumb) {
		this.videoThumb = thumb;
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

	public String getProfile_pic() {
		return profile_pic;
	}

	public void setProfile_pic(String profile_pic) {
		this.profile_pic = profile_pic;
	}

	@Override
	public int hashCode() {
		// Mirrors String.hashCode but passes each character through upper then lower case, the
		// same folding equalsIgnoreCase applies. So "Ab1" and "aB1" hash alike, just as they
		// compare equal.
		int h = 0;
		for (int i = 0; i < chatId.length(); i++)
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(chatId.charAt(i)));
		return h;
	}

	@Override
	public boolean equals(Object obj) {
		// Any object that is not a ChatMessage, including null, gives false; otherwise the ids are
		// compared ignoring case.
		return obj instanceof ChatMessage && chatId.equalsIgnoreCase(((ChatMessage) obj).chatId);
	}

	public String getAvatarPictureUrl() {
		// Takes the first non-empty of the thumb, mid, large and plain profile picture, then
		// URL-decodes it. For example, an empty thumb and a mid of "a%20b.jpg" give "a b.jpg".
		// With none set, null reaches the decoder. Any decoding exception is printed and leaves
		// the empty string as the result.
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
