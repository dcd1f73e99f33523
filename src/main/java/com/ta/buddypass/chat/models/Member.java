/*
 * Parcelable Gson model of a chat member, with an id, a chat id and four picture URL variants.
 * getAvatarPictureUrl() picks one variant and URL-decodes it, and equality and hashing use only
 * the id.
 */
package com.ta.buddypass.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;

public class Member implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("profile_pic")
    private String profilePic;

    @Expose
    @SerializedName("profile_pic_large")
    private String profilePicLarge;

    @Expose
    @SerializedName("profile_pic_mid")
    private String profilePicMid;

    @Expose
    @SerializedName("profile_pic_thumb")
    private String profilePicThumb;

    @Expose
    @SerializedName("chat_id")
    private String chatId;

    public Member() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Takes the first non-empty of the mid, thumb, large and plain picture URLs, in that order,
     * and URL-decodes it as UTF-8; for example a%2Fb+c becomes a/b c. With all four empty, decode
     * gets null and throws, as it does on a malformed escape. Both cases are caught and an empty
     * string is returned.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match Member(Parcel): id, chatId, then profilePic, large, mid, thumb.
     * Changing one side without the other swaps field values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.chatId);
        dest.writeString(this.profilePic);
        dest.writeString(this.profilePicLarge);
        dest.writeString(this.profilePicMid);
        dest.writeString(this.profilePicThumb);
    }

    protected Member(Parcel in) {
        this.id = in.readString();
        this.chatId = in.readString();
        this.profilePic = in.readString();
        this.profilePicLarge = in.readString();
        this.profilePicMid = in.readString();
        this.profilePicThumb = in.readString();
    }

    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    /**
     * Only the id counts, so two members with one id but different pictures are equal, and two
     * members with null ids are equal too. getClass() keeps subclass instances unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Member member = (Member) o;

        if (id != null) return id.equals(member.id);
        else if (member.id != null) return false;

        return true;
    }

    /**
     * Kept in step with equals(): a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
