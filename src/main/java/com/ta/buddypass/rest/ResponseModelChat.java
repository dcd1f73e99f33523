/*
 * Adds a contact payload of type S, read from the JSON key contact, to the base ResponseModel,
 * whose own payload keeps type T.
 */
package com.ta.buddypass.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseModelChat<S, T> extends ResponseModel<T> {

    @Expose
    @SerializedName("contact")
    private S contact;

    public ResponseModelChat(S contact) {
        super();
        this.contact = contact;
    }

    public S getContact() {
        return contact;
    }

    public void setContact(S contact) {
        this.contact = contact;
    }
}
