package com.ta.buddypass.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.ta.buddypass.utility.Lg;

import java.io.IOException;

/**
 * GCM registration: checks Google Play services, keeps the registration id for this app version
 * and registers in the background when there is none.
 */
public class GcmHelper {

    /**
     * Preference key of the registration id; UtilsBuddypass.getPushId reads the same key.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "GcmHelper";

    public interface GcmResponseHandler {
        void onRegIdReceived(String regId);
    }

    private Activity mActivity;
    private GcmResponseHandler mHandler;

    public GcmHelper(Activity activity, GcmResponseHandler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /**
     * False when Google Play services is missing or too old. A fixable problem shows the Play
     * services dialog first.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(mActivity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(resultCode)) {
                availability.getErrorDialog(mActivity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Lg.e(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * The stored registration id, or "" when there is none or it was stored by another app
     * version (a new version must register again).
     */
    public String getRegistrationId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        if (prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE) != getAppVersion(context)) {
            return "";
        }
        return registrationId;
    }

    /**
     * Gets a token off the main thread, stores it and hands it to the handler on the main thread.
     * On failure nothing is stored and the handler is not called.
     */
    public void registerInBackground() {
        final Context context = mActivity.getApplicationContext();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String regId = InstanceID.getInstance(context).getToken(SENDER_ID, "GCM");
                    storeRegistrationId(context, regId);
                    return regId;
                } catch (IOException e) {
                    Lg.e(TAG, "registerInBackground " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String regId) {
                if (regId != null && mHandler != null) {
                    mHandler.onRegIdReceived(regId);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void storeRegistrationId(Context context, String regId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PROPERTY_REG_ID, regId)
                .putInt(PROPERTY_APP_VERSION, getAppVersion(context))
                .apply();
    }

    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
