// Stand-in for Google's InstanceID (GCM push registration, not served): the token is a UUID made once per install and kept in SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final String PREFS = "gcm_standin_instance_id";
    private static final String KEY_TOKEN = "token";
    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return getToken(authorizedEntity, scope, null);
    }

    /** Same token for every sender and scope; stable for the life of this install's data. */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "standin-" + UUID.randomUUID();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
