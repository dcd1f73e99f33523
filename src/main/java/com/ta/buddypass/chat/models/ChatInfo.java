/*
 * Holds the chat's id, which Gson fills from the "id" key.
 */
package com.ta.buddypass.chat.models;

import com.google.gson.annotations.SerializedName;

public class ChatInfo {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
