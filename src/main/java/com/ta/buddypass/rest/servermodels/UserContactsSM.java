/*
 * Sends the user id with a list of ContactSM entries under contacts. The list is kept by
 * reference, so changes the caller makes later still show up when the object is serialized.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserContactsSM extends BaseUserSM {

    @SerializedName("contacts")
    private List<ContactSM> contacts;

    public UserContactsSM(String userId, List<ContactSM> contacts) {
        super(userId);
        this.contacts = contacts;
    }

    public List<ContactSM> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactSM> contacts) {
        this.contacts = contacts;
    }
}
