/*
 * Chat summary that Gson fills from JSON and that Android components pass to each other as a
 * Parcelable. writeToParcel and the Parcel constructor must handle fields in exactly the same
 * order, and CREATOR connects the constructor to the platform. The helper methods read the members
 * list against the own user id from UtilsBuddypass. They collect other members' pictures, pick the
 * other party of a private chat, find or remove a member by id, and adjust the member count, which
 * is stored as a string.
 */
package com.ta.buddypass.rest.servermodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;

/**
 * request model class
 */
public class ChatModel implements Parcelable {

    private String id;

    @SerializedName("created_at")
    private String createdAt;

    private String type;

    @SerializedName("last_message_id")
    private String lastMessageId;

    /**
     * Counts arrive as strings; decrementMembersCount parses this one whenever it changes it.
     */
    @SerializedName("members_count")
    private String membersCount;

    @SerializedName("unread_messages_count")
    private String unreadMessagesCount;

    @SerializedName("last_visited_at")
    private String lastVisitedAt;

    @SerializedName("last_message")
    private ChatMessageSM lastMessage;

    private String distance;

    private ArrayList<ChatMember> members;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(String membersCount) {
        this.membersCount = membersCount;
    }

    public String getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(String unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public String getLastVisitedAt() {
        return lastVisitedAt;
    }

    public void setLastVisitedAt(String lastVisitedAt) {
        this.lastVisitedAt = lastVisitedAt;
    }

    public ChatMessageSM getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatMessageSM lastMessage) {
        this.lastMessage = lastMessage;
    }

    public ArrayList<ChatMember> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<ChatMember> members) {
        this.members = members;
    }

    /**
     * Case-insensitive match of type against "group"; a null type throws NullPointerException.
     */
    public boolean isGroup() {
        return getType().equalsIgnoreCase("group");
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position,
     * or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createdAt);
        dest.writeString(this.type);
        dest.writeString(this.lastMessageId);
        dest.writeString(this.membersCount);
        dest.writeString(this.unreadMessagesCount);
        dest.writeString(this.lastVisitedAt);
        // The last message is nested as a Parcelable and read back with ChatMessageSM's class
        // loader.
        dest.writeParcelable(this.lastMessage, flags);
        dest.writeString(this.distance);
        dest.writeList(members);
    }

    /**
     * No-argument constructor used by Gson and by code that fills the model through setters.
     */
    public ChatModel() {
    }

    protected ChatModel(Parcel in) {
        this.id = in.readString();
        this.createdAt = in.readString();
        this.type = in.readString();
        this.lastMessageId = in.readString();
        this.membersCount = in.readString();
        this.unreadMessagesCount = in.readString();
        this.lastVisitedAt = in.readString();
        this.lastMessage = in.readParcelable(ChatMessageSM.class.getClassLoader());
        this.distance = in.readString();
        // A fresh list is always created before readList, so members is never null after
        // unparceling.
        members = new ArrayList<ChatMember>();
        in.readList(members, ChatMember.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatModel> CREATOR = new Parcelable.Creator<ChatModel>() {
        @Override
        public ChatModel createFromParcel(Parcel source) {
            return new ChatModel(source);
        }

        @Override
        public ChatModel[] newArray(int size) {
            return new ChatModel[size];
        }
    };

    /**
     * Returns the profile pictures of every member except the own user, in list order, or an empty
     * list when there are no members. Example: members [self, B, C] gives [B's picture, C's
     * picture].
     */
    public ArrayList<String> getGroupChatImage() {
        ArrayList<String> images = new ArrayList<>();
        if (members != null && !members.isEmpty()) {
            for (ChatMember member : members) {
                if (!member.getId().equals(UtilsBuddypass.getOwnUserId())) {
                    images.add(member.getProfilePic());
                }
            }
        }
        return images;
    }

    /**
     * Returns the first member who is not the own user; if every entry is the own user it falls
     * back to the first entry, and with a null or empty list it returns null. Example: [self, X]
     * gives X, and [self] gives self.
     */
    public ChatMember getPrivateChatMember() {
        ChatMember chatMember = null;
        if (members != null && !members.isEmpty()) {
            for (ChatMember member : members) {
                if (!member.getId().equals(UtilsBuddypass.getOwnUserId())) {
                    return member;
                }
            }
            // only the own user is in the chat
            chatMember = members.get(0);
        }
        return chatMember;
    }

    /**
     * Parses and lowers the count by one, for example "5" becomes "4"; there is no lower bound, so
     * "0" becomes "-1". A null or non-numeric value throws NumberFormatException inside parseLong
     * and stays unchanged.
     */
    public void decrementMembersCount() {
        try {
            long count = Long.parseLong(membersCount);
            count = count - 1;
            membersCount = String.valueOf(count);
        } catch (NumberFormatException nfe) {
//            ignore here
        }
    }

    /**
     * Removes the first member whose id matches; a null or empty id is ignored, and membersCount
     * is left to decrementMembersCount.
     */
    public void removeChatMember(String chatMemberId) {
        if (!TextUtils.isEmpty(chatMemberId)) {
            ChatMember chatMember = getChatMemberById(chatMemberId);
            if (chatMember != null) {
                members.remove(chatMember);
            }
        }
    }

    /**
     * Linear search by exact id equality that returns the first match, or null when the list is
     * null, empty or has no match.
     */
    public ChatMember getChatMemberById(String chatMemberId) {
        if (members != null && !members.isEmpty()) {
            for (ChatMember chatMember : members) {
                if (chatMember.getId().equals(chatMemberId)) {
                    return chatMember;
                }
            }
        }
        return null;
    }
}
