/*
 * Gson envelope for a socket frame: a type string plus an unparsed JsonObject data payload, the
 * same type/data shape as the connect messages built in ChatClient and ChatManager.
 */
package com.ta.buddypass.chat.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocketMessage {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("data")
    private JsonObject data;

    public SocketMessage() {
    }

    public String getType() {
        return type;
    }

    public JsonObject getData() {
        return data;
    }
}
