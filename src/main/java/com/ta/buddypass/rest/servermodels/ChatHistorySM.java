/*
 * Chat request body that adds paging bounds and a created_on value to BaseChatSM's fields. It has
 * no getters, so its values are fixed in the constructor.
 */
package com.ta.buddypass.rest.servermodels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class ChatHistorySM extends BaseChatSM {


    @SerializedName("start_limit")
    private String startLimit;

    @SerializedName("end_limit")
    private String endLimit;

    @SerializedName("created_on")
    private String createdDate;

    public ChatHistorySM(String sender, String receiver, String type, String startLimit, String endLimit, String createdDate, String group_id) {
        // A null or empty receiver is sent as an empty string rather than null; the limits and
        // date are stored unchanged.
        super(sender, TextUtils.isEmpty(receiver) ? "" : receiver, type, group_id);
        this.startLimit = startLimit;
        this.endLimit = endLimit;
        this.createdDate = createdDate;
    }
}
