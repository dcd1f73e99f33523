package com.ta.buddypass.chat.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A category chat: its info, members and latest messages. Lists are empty, never null, when the
 * reply leaves them out.
 */
public class Chat {

    @SerializedName("chat")
    private ChatInfo chatInfo;

    @SerializedName("members")
    private List<Member> members = new ArrayList<>();

    @SerializedName("messages")
    private List<Message> messages = new ArrayList<>();

    public Chat() {
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChat(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public List<Member> getMembers() {
        return members;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
