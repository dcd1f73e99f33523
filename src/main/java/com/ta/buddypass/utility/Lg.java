package com.ta.buddypass.utility;

import android.util.Log;

import com.ta.buddypass.BuildConfig;

/**
 * Log wrapper: writes only in builds whose BuildConfig.HAS_LOGS is true, so release builds stay
 * silent.
 */
public class Lg {

    public static void e(String tag, String msg) {
        if (BuildConfig.HAS_LOGS) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
