package com.ta.buddypass.bean;

/**
 * A selected contact: a phone contact to invite by e-mail, or a friend to add to a group chat.
 */
public class AddContactBean {

    private String name;
    private String email;
    private String image;
    private String userId;

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
