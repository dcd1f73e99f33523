/*
 * Chat message parsed from the server's JSON and passed between screens as a Parcelable, with its
 * sender nested as a ChatMember. The type code is held as a string, and the two helper methods
 * test it for media kinds. Parceling writes and reads the fields in one fixed order, with the
 * sender parceled inside.
 */
package com.ta.buddypass.rest.servermodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Message of a private or group chat. type is "0" text, "1" image, "2" video, "3" system.
 */
public class ChatMessageSM implements Parcelable {

    private String id;

    @SerializedName("chat_id")
    private String chatId;

    private String text;

    private String attachment;

    private String thumbnail;

    private String type;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * The sender arrives as a nested JSON object and is parsed into a ChatMember.
     */
    private ChatMember user;

    public String getText() {
        return text;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ChatMember getUser() {
        return user;
    }

    /**
     * Calling equals on the literal is null-safe: a message with no type returns false instead of
     * throwing.
     */
    public boolean isImageMessage() {
        return "1".equals(type);
    }

    public boolean isVideoMessage() {
        return "2".equals(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.chatId);
        dest.writeString(this.text);
        dest.writeString(this.attachment);
        dest.writeString(this.thumbnail);
        dest.writeString(this.type);
        dest.writeString(this.createdAt);
        // A null sender is allowed; writeParcelable records the null, and readParcelable then
        // gives null back.
        dest.writeParcelable(this.user, flags);
    }

    public ChatMessageSM() {
    }

    /**
     * The reads must follow exactly the order of the writes in writeToParcel.
     */
    protected ChatMessageSM(Parcel in) {
        this.id = in.readString();
        this.chatId = in.readString();
        this.text = in.readString();
        this.attachment = in.readString();
        this.thumbnail = in.readString();
        this.type = in.readString();
        this.createdAt = in.readString();
        // ChatMember's class loader is passed so the nested Parcelable can be found when the
        // message is rebuilt.
        this.user = in.readParcelable(ChatMember.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatMessageSM> CREATOR = new Parcelable.Creator<ChatMessageSM>() {
        @Override
        public ChatMessageSM createFromParcel(Parcel source) {
            return new ChatMessageSM(source);
        }

        @Override
        public ChatMessageSM[] newArray(int size) {
            return new ChatMessageSM[size];
        }
    };
}
