/*
 * Category request for a user with an extra is_signup string; the constructor passes categoryId
 * before userId to UserCategorySM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class SignUpUserCategorySM extends UserCategorySM {

    @SerializedName("is_signup")
    public String isSignUp;

    public SignUpUserCategorySM(String categoryId, String userId, String isSignUp) {
        super(categoryId, userId);
        this.isSignUp = isSignUp;
    }

}
