/*
 * Parcelable Gson model of one chat message. It holds ids, text, creation and server times,
 * attachment and thumbnail, a type, author picture URLs and a kick permission string.
 * getAvatarPictureUrl() picks and decodes a picture URL the same way Member does. systemMessage is
 * a local flag set through its setter and carried through the parcel.
 */
package com.ta.buddypass.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;

public class Message implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("chat_id")
    private String chatId;

    @SerializedName("text")
    private String text;

    /**
     * Times are kept as the raw strings from JSON; nothing here parses them.
     */
    @SerializedName("created_at")
    private String createdAt;

    /**
     * The JSON key user_id maps to authorId.
     */
    @SerializedName("user_id")
    private String authorId;

    @SerializedName("attachment")
    private String attachment;

    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * The JSON key type maps to messageType.
     */
    @SerializedName("type")
    private String messageType;

    @SerializedName("server_time")
    private String serverTime;

    @SerializedName("profile_pic")
    private String profilePic;

    @SerializedName("profile_pic_large")
    private String profilePicLarge;

    @SerializedName("profile_pic_mid")
    private String profilePicMid;

    @SerializedName("profile_pic_thumb")
    private String profilePicThumb;

    /**
     * Kept as the raw JSON string; nothing here converts it to a boolean.
     */
    @SerializedName("is_allowed_to_kick")
    private String isAllowedToKick;

    private boolean systemMessage;

    public Message() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getProfilePicLarge() {
        return profilePicLarge;
    }

    public void setProfilePicLarge(String profilePicLarge) {
        this.profilePicLarge = profilePicLarge;
    }

    public String getProfilePicMid() {
        return profilePicMid;
    }

    public void setProfilePicMid(String profilePicMid) {
        this.profilePicMid = profilePicMid;
    }

    public String getProfilePicThumb() {
        return profilePicThumb;
    }

    public void setProfilePicThumb(String profilePicThumb) {
        this.profilePicThumb = profilePicThumb;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * Same choice as Member: the first non-empty of mid, thumb, large and plain, URL-decoded as
     * UTF-8. An empty string is returned when none is set or decoding fails; %20 decodes to a
     * space.
     */
    public String getAvatarPictureUrl() {
        String avatarLink = null;
        if (!TextUtils.isEmpty(profilePicMid)) {
            avatarLink = profilePicMid;
        } else if (!TextUtils.isEmpty(profilePicThumb)) {
            avatarLink = profilePicThumb;
        } else if (!TextUtils.isEmpty(profilePicLarge)) {
            avatarLink = profilePicLarge;
        } else if (!TextUtils.isEmpty(profilePic)) {
            avatarLink = profilePic;
        }
        String encodedAvatar = "";
        try {
            encodedAvatar = URLDecoder.decode(avatarLink, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedAvatar;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(boolean systemMessage) {
        this.systemMessage = systemMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match Message(Parcel) field for field; profilePicLarge comes before
     * profilePic, unlike in Member. systemMessage goes last as a flag value, 1 for true and 0 for
     * false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.chatId);
        dest.writeString(this.text);
        dest.writeString(this.authorId);
        dest.writeString(this.createdAt);
        dest.writeString(this.attachment);
        dest.writeString(this.thumbnail);
        dest.writeString(this.messageType);
        dest.writeString(this.profilePicLarge);
        dest.writeString(this.profilePic);
        dest.writeString(this.profilePicMid);
        dest.writeString(this.profilePicThumb);
        dest.writeString(this.serverTime);
        dest.writeString(this.isAllowedToKick);
        dest.writeByte(this.systemMessage ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; any last value other than 1 gives
     * systemMessage false.
     */
    protected Message(Parcel in) {
        this.id = in.readString();
        this.chatId = in.readString();
        this.text = in.readString();
        this.authorId = in.readString();
        this.createdAt = in.readString();
        this.attachment = in.readString();
        this.thumbnail = in.readString();
        this.messageType = in.readString();
        this.profilePicLarge = in.readString();
        this.profilePic = in.readString();
        this.profilePicMid = in.readString();
        this.profilePicThumb = in.readString();
        this.serverTime = in.readString();
        this.isAllowedToKick = in.readString();
        this.systemMessage = in.readInt() == 1;
    }

    /**
     * Android uses this to rebuild messages from a parcel; newArray only allocates an empty array
     * of the given size.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getIsAllowedToKick() {
        return isAllowedToKick;
    }

    public void setIsAllowedToKick(String isAllowedToKick) {
        this.isAllowedToKick = isAllowedToKick;
    }
}
