/*
 * Request body that Gson serializes to a JSON object holding one "email" key.
 */
package com.ta.buddypass.bean;

import com.google.gson.annotations.SerializedName;

public class EmailBean {

    @SerializedName("email")
    private String email;

    public EmailBean(String email) {
        this.email = email;
    }
}
