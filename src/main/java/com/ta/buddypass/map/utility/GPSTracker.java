/*
 * Supplies a device location to a callback and keeps the latest coordinates in a shared
 * user-settings bean. When the bean's GPS flag is off, it uses the coordinates already stored in
 * the bean. Otherwise it asks the Android LocationManager, trying GPS first and then the network
 * provider. If neither gives a last-known fix, it falls back to the last location from the Google
 * Play services fused provider. The tracker also registers itself as a LocationListener, so later
 * fixes keep refreshing the bean until stopUsingGPS removes it.
 */
package com.ta.buddypass.map.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.LoginActivity;
import com.ta.buddypass.bean.UserSettingBean;

public class GPSTracker implements LocationListener {
    /**
     * Used as the body text of the dialog built by showSettingsAlert.
     */
    public static final String TEXT_LOCATION_NOT_FOUND = "Location and distance may be inaccurate, please Turn on GPS and wireless network in Location Settings for more accurate locations";
    /**
     * Passed to requestLocationUpdates as the minimum distance in metres between updates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
    /**
     * Passed to requestLocationUpdates as the minimum interval between updates, in milliseconds
     * (1000 ms, one second).
     */
    private static final long MIN_TIME_BW_UPDATES = 1000;
    private static final CharSequence LABEL_SETTINGS;
    private static final String LABEL_SKIP = "Skip";
    /**
     * The single shared instance, created lazily by getInstance and set back to null by
     * clearInstance.
     */
    private static GPSTracker gpsTracker;

    static {
        LABEL_SETTINGS = "Settings";
    }

    /**
     * Kept between getLocation calls until it connects or fails. While it is non-null, a later
     * call only reconnects it, so the result goes to the callback of the call that built it.
     */
    private GoogleApiClient googleApiClient;
    private UserSettingBean userSettingBean;
    /**
     * Only stored and returned by the accessors; getLocation checks the permission directly
     * through isGpsPermissionAccess instead of this flag.
     */
    private boolean isGpsPermissionGranted;

    /**
     * Created on first use from the application context, by either isGPSEnabled or getLocation.
     */
    protected LocationManager locationManager;
    private GPSTracker() {

    }

    /**
     * Builds a new tracker only when none exists, for example on first use or after clearInstance;
     * that new tracker starts with no bean and no client.
     */
    public static GPSTracker getInstance() {
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker();
        }
        return gpsTracker;
    }

    public UserSettingBean getUserSettingBean() {
        return userSettingBean;
    }

    public void setUserSettingBean(UserSettingBean userSettingBean) {
        this.userSettingBean = userSettingBean;
    }

    /**
     * Reflects the user's stored preference, not the device state, and returns false when no bean
     * has been set.
     */
    public boolean isGPSOn() {
        return userSettingBean != null && userSettingBean.isGpsOn();
    }

    /**
     * Reports whether the device's GPS provider is enabled, independent of the bean's flag.
     */
    public boolean isGPSEnabled() {
        if (locationManager == null) {
            locationManager = (LocationManager) BuddyPassApplication.getContext().getSystemService(Context.LOCATION_SERVICE);

        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    public boolean isGpsPermissionGranted() {
        return isGpsPermissionGranted;
    }

    public void setGpsPermissionGranted(boolean gpsPermissionGranted) {
        isGpsPermissionGranted = gpsPermissionGranted;
    }
    /**
     * Delivers a location through the callback, or delivers the error callback, using whichever
     * source the bean's flag and the device's providers allow.
     */
    public void getLocation(LocationChangeCallBack callBack) {

        Location location = null;
        // With no bean, this check fails and the provider path below runs instead. An empty stored
        // coordinate becomes 0; for example, latitude "" and longitude "12.5" give a location of
        // (0, 12.5).
        if (userSettingBean != null && !userSettingBean.isGpsOn()) {
            location = new Location("");
            location.setLongitude(TextUtils.isEmpty(userSettingBean.getLongitude()) ? 0 : Double.parseDouble(userSettingBean.getLongitude()));
            location.setLatitude(TextUtils.isEmpty(userSettingBean.getLatitude()) ? 0 : Double.parseDouble(userSettingBean.getLatitude()));
            setLatLng(callBack, location);
        } else {
            try {
                if (locationManager == null) {
                    locationManager = (LocationManager) BuddyPassApplication.getContext().getSystemService(Context.LOCATION_SERVICE);

                }
                // Network availability is read once, before the branches below.
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (locationManager != null) {
                    // The GPS provider is preferred, and the network provider is used only when
                    // GPS is disabled. Both branches require fine-location permission.
                    if (isGPSEnabled() && isGpsPermissionAccess()) {
                        {
                            // Later updates go to onLocationChanged, which only refreshes the
                            // bean; the callback here receives only the last known fix read on the
                            // next line.
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                setLatLng(callBack, location);
                            }

                        }
                    } else if (isNetworkEnabled && isGpsPermissionAccess()) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            setLatLng(callBack, location);
                        }
                    }

                }
                // Reached when neither provider produced a last-known fix, including when the
                // permission is missing or both providers are off.
                if (location == null) {
                    if (googleApiClient == null) {
                        googleApiClient = new GoogleApiClient.Builder(BuddyPassApplication.getContext()).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                // Takes the fused provider's last location once; a null location
                                // turns into the error callback.
                                Location location = LocationServices.FusedLocationApi
                                        .getLastLocation(googleApiClient);
                                if (location != null) {
                                    setLatLng(callBack, location);
                                } else if (callBack != null) {
                                    callBack.onLocationErrorCallback();
                                }
                                // Disconnecting and clearing the field lets the next getLocation
                                // call build a fresh client bound to its own callback.
                                googleApiClient.disconnect();
                                googleApiClient = null;
                            }

                            @Override
                            public void onConnectionSuspended(int i) {

                            }
                        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult connectionResult) {

                                // The client is dropped here, so a later call builds a new one
                                // bound to that call's callback.
                                googleApiClient = null;
                                if (callBack != null) {
                                    callBack.onLocationErrorCallback();
                                }
                            }
                        }).addApi(LocationServices.API).build();
                    }
                    googleApiClient.connect();
                }

            } catch (Exception e) {
                // Any exception in the provider path is only printed, and neither callback is
                // invoked for it.
                e.printStackTrace();
            }
        }

    }

    /**
     * Single delivery point: stores the fix in the bean as strings, then notifies the callback. A
     * null callback, as passed from onLocationChanged, just refreshes the bean.
     */
    private void setLatLng(LocationChangeCallBack callBack, Location location) {
        if (location != null) {
            if (userSettingBean != null) {
                userSettingBean.setLatitude(String.valueOf(location.getLatitude()));
                userSettingBean.setLongitude(String.valueOf(location.getLongitude()));
            }
            if (callBack != null) {
                callBack.onLocationCallback(location);
            }
        } else if (callBack != null) {
            callBack.onLocationErrorCallback();
        }
    }


    /**
     * Drops references only; registered location updates stay active until stopUsingGPS is called.
     */
    public void clearInstance() {
        googleApiClient = null;
        userSettingBean = null;
        gpsTracker = null;
    }

    /**
     * Checks only ACCESS_FINE_LOCATION, at the moment of the call.
     */
    private static boolean isGpsPermissionAccess() {
        return ActivityCompat.checkSelfPermission(BuddyPassApplication.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     * */
    public void stopUsingGPS(){
        // Without the permission, removeUpdates is skipped.
        if (isGpsPermissionAccess()) {
            if (locationManager != null) {
                locationManager.removeUpdates(GPSTracker.this);
            }
        }
    }

    /**
     * After a fix, this holds String.valueOf of the double, for example "51.5". It returns an
     * empty string when no bean is set.
     */
    public String getLatitude() {
        return userSettingBean != null ? userSettingBean.getLatitude() : "";
    }


    public String getLongitude() {
        return userSettingBean != null ? userSettingBean.getLongitude() : "";
    }

    /**
     * Shows a dialog that cannot be cancelled; exceptions while building or showing it are only
     * printed.
     */
    public void showSettingsAlert(final Activity context) {
        try {
            String title = "Turn on Location";

            // "Settings" is the negative button and opens the system location settings; "Skip" is
            // the positive button.
            new AlertDialog.Builder(context).setTitle(title).setCancelable(false).setMessage(TEXT_LOCATION_NOT_FOUND).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).setNegativeButton(LABEL_SETTINGS, new  DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    context.startActivity(myIntent);

                }
            }).setPositiveButton(LABEL_SKIP, new  DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    dialog.dismiss();
                    // Only a LoginActivity host is told that the user skipped the setting; other
                    // hosts just see the dialog close.
                    if (context instanceof LoginActivity) {
                        ((LoginActivity) context).onGpsLocationSettingSkipped();
                    }
                }
            }).create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives either a location or an error signal from getLocation.
     */
    public interface LocationChangeCallBack {
        void onLocationCallback(Location location);

        void onLocationErrorCallback();
    }

    /**
     * Updates the bean only; no caller's callback is involved.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            setLatLng(null, location);
        }
    }

    /**
     * Provider and status changes are ignored; getLocation checks the providers again on each
     * call.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
