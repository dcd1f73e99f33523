// Stand-in for the Localytics SDK's Localytics facade (analytics and push, not served): the members the app calls, as no-ops.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public final class Localytics {
    private Localytics() {
    }

    public static void autoIntegrate(Application application) {
    }

    public static void setLoggingEnabled(boolean enabled) {
    }

    public static void setCustomerId(String customerId) {
    }

    public static void registerPush(String senderId) {
    }

    public static void setPushRegistrationId(String registrationId) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    /** Records a named event, with or without attributes (UtilsBuddypass.setEventInLocalytics). */
    public static void tagEvent(String eventName) {
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
    }
}
