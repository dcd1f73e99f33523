/*
 * Request body for registering with e-mail and password, together with profile basics and the
 * device push token.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up request with e-mail and password. It carries no user id.
 */
public class SignUpUserSM {

    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("gender")
    private String gender;
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("device_token")
    private String deviceToken;
    /**
     * The field initializer runs before the constructor body, so every instance sends "android"
     * and no caller can change it.
     */
    @SerializedName("device_type")
    private String deviceType = "android";

    /**
     * The seven Strings are positional; passing e-mail and password in swapped places still
     * compiles.
     */
    public SignUpUserSM(String firstname, String lastname, String dateOfBirth, String gender, String email, String password, String deviceToken) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
        this.email = email;
        this.password = password;
        this.deviceToken = deviceToken;
    }
}
