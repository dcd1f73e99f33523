package com.ta.buddypass.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ta.buddypass.BuddyPassApplication;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A stable id for this install. It is made once, from ANDROID_ID when the device has a usable one,
 * otherwise at random, and kept in its own preferences file.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static UUID uuid;

    public DeviceUuidFactory() {
        synchronized (DeviceUuidFactory.class) {
            if (uuid == null) {
                Context context = BuddyPassApplication.getContext();
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (id != null) {
                    uuid = UUID.fromString(id);
                } else {
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // "9774d56d682e549c" is the id many emulators and some old devices share.
                    if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
                    } else {
                        uuid = UUID.randomUUID();
                    }
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
