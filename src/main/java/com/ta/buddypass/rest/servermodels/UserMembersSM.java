package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Creates a private chat of the user with the given member ids.
 */
public class UserMembersSM extends BaseUserSM {

    @SerializedName("members")
    private ArrayList<String> members;

    public UserMembersSM(String userId, ArrayList<String> members) {
        super(userId);
        this.members = members;
    }
}
