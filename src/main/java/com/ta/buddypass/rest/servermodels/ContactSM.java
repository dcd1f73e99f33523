package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * One e-mail invitation: the sender's name and the address to invite.
 */
public class ContactSM {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    public ContactSM(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
