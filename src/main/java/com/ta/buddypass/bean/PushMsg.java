/*
 * A plain holder with no logic. Each push extra is copied into a field through its setter, and
 * readers branch on type and on the ids. Every value except event and badgeModel stays the String
 * it arrived as, so counts such as unreadMessagesCount need parsing by the reader. An extra that
 * the push lacks leaves its field null.
 */
package com.ta.buddypass.bean;

import com.ta.buddypass.newapi.models.Event;

/**
 * A push message, built from the GCM extras.
 */
public class PushMsg {

    private String badge;
    private String id;
    /**
     * The kind of push, kept as text, so readers compare string values.
     */
    private String type;
    private String friend_id;
    private String title;
    private String message;
    private String invitation;
    private String announcement;
    private String isGroup;
    private String count;
    private String text;
    /**
     * Shared by getChatId and getGroupId; setChatId changes what both of them return.
     */
    private String chatId;
    /**
     * Unread counts are text. A reader must parse them and handle null when the extra is absent.
     */
    private String unreadMessagesCount;
    private String unreadChatsCount;
    private String categoryId;
    private String categoryType;
    /**
     * A flag held as a String rather than a boolean, so checks compare its text.
     */
    private String isLocal;
    /**
     * Held as objects, not text. Each stays null until its setter is called.
     */
    private Event event;
    private Badges badgeModel;

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(String unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public void setUnreadChatsCount(String unreadChatsCount) {
        this.unreadChatsCount = unreadChatsCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * A chat push names its chat by chat_id, which is the group of a group chat.
     */
    public String getGroupId() {
        // Returns chatId unchanged, with no check that the chat is a group one.
        return chatId;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Badges getBadgeModel() {
        return badgeModel;
    }

    public void setBadgeModel(Badges badgeModel) {
        this.badgeModel = badgeModel;
    }
}
