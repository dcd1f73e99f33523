// Part of the Facebook SDK stand-in (sign-in service, not rebuilt): the one fixed account every log-in signs in as, and its Graph "me" fields.
package com.facebook.internal;

public final class StandInAccount {
    public static final String USER_ID = "100000000000001";
    public static final String TOKEN = "standin-access-token";

    /** Graph API shape of the fields LoginActivity reads. Its one album is empty, so no photos follow. */
    public static final String ME_JSON = "{"
            + "\"id\":\"" + USER_ID + "\","
            + "\"first_name\":\"Test\",\"last_name\":\"User\",\"name\":\"Test User\","
            + "\"email\":\"test.user@example.com\",\"gender\":\"male\",\"birthday\":\"01/15/1990\","
            + "\"about\":\"Stand-in Facebook account\","
            + "\"location\":{\"id\":\"110000000000001\",\"name\":\"San Francisco, California\"},"
            + "\"albums\":{\"data\":[{\"name\":\"Profile Pictures\",\"id\":\"120000000000001\"}]},"
            + "\"likes\":{\"data\":["
            + "{\"id\":\"130000000000001\",\"name\":\"Hiking\",\"category\":\"Sports\"},"
            + "{\"id\":\"130000000000002\",\"name\":\"Jazz\",\"category\":\"Musician/Band\"}]}"
            + "}";

    private StandInAccount() {
    }
}
