/*
 * Tracks the device position from the GPS and network providers and reports it through the
 * LocationResponseListener callbacks; a subclass supplies the provider enabled and disabled
 * handlers. start registers one inner listener on both providers, and each accepted fix goes
 * through updateLocation, which stores latitude and longitude and calls onLocationUpdated. A null
 * fix instead calls onLocationError, stops listening and resets both to 0.0. The default
 * onLocationUpdated, onLocationError and onSettingSkipped all stop listening, so unless overridden
 * the first result ends the session and start must be called again. showLocationErrorDialog offers
 * the location settings screen and remembers a Skip choice in shared preferences.
 */
package com.ta.buddypass.geolocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

public abstract class GeoLocotionHelper implements LocationResponseListener {

	/**
	 * Set to null by stopLocationListening and fetched again from mContext on the next
	 * startLocationListening.
	 */
	private LocationManager mLocationManager;
	/**
	 * The last value passed to updateLocation, which may be null; onLocationChanged compares new
	 * fixes against it to drop repeats.
	 */
	private Location mLastKnownLocation;

	/**
	 * Created once and reused across restarts, so removeUpdates always unregisters the same
	 * instance that was registered.
	 */
	private LocationListener mLocationListener;

	/**
	 * Set to 1 after the first GPS-disabled report and never reset here, so onDisabledProvider
	 * fires for GPS at most once per helper instance.
	 */
	private int onDisableCount;

	private static final String LABEL_SKIP = "Skip";
	private static final CharSequence LABEL_SETTINGS = "Settings";
	
	private Context mContext;
	
	public static final String TEXT_LOCATION_NOT_FOUND = "Location and distance may be inaccurate, please Turn on GPS and wireless network in Location Settings for more accurate locations";
	
	/**
	 * Message passed to onLocationError both when registration throws and when updateLocation
	 * receives a null fix.
	 */
	private final String ERROR = "Sorry, we couldn't find your location.";

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/**
	 * 0.0 until the first fix is stored, and set back to 0.0 whenever updateLocation gets null.
	 */
	private double mLatitude = 0.0;
	private double mLongitude = 0.0;

	/**
	 * The Context is kept so the LocationManager can be fetched again after a stop, and for
	 * reading shared preferences.
	 */
	public GeoLocotionHelper(Context ctx) {
		mContext = ctx;
		mLocationManager = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void start() {
		startLocationListening();
	}

	/**
	 * Registers both providers, then reports the cached fix at once, if there is one, instead of
	 * waiting for the first update. Any exception is printed and reported as an error, so start()
	 * never throws.
	 */
	private void startLocationListening() {
		try {
			// 5000 ms minimum between updates; 100 m minimum movement.
			final int MIN_TIME_MILLIS = 1000 * 5;
			final float MIN_DIST_METER = 100.0f;
			// The manager is null here after any earlier stopLocationListening, so a restart
			// fetches it again.
			if (mLocationManager == null) {
				mLocationManager = (LocationManager) mContext
						.getSystemService(Context.LOCATION_SERVICE);
			}
			if (mLocationListener == null) {
				mLocationListener = new TaGeoLocationListener();
			}
			// Both providers share one listener, so fixes from either arrive in the same
			// onLocationChanged.
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, MIN_TIME_MILLIS,
					MIN_DIST_METER, mLocationListener);
			mLocationManager
					.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							MIN_TIME_MILLIS, MIN_DIST_METER, mLocationListener);

			// get the last known location.
			Location loc = mLocationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// GPS is checked first, so a cached network fix is used only when GPS has none.
			if (loc == null) {
				loc = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			// With no cached fix, listening goes on until the first update arrives.
			if (loc != null) {
				updateLocation(loc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// With the default onLocationError this also stops listening, so a failed start leaves
			// nothing registered.
			onLocationError(ERROR);
		}

	}

	public void searchNetworkProvider() {

	}

	/**
	 * Does nothing if start was never called; a second call also does nothing because the manager
	 * is already null.
	 */
	public void stopLocationListening() {
		if (mLocationManager != null && mLocationListener != null) {
			mLocationManager.removeUpdates(mLocationListener);
			mLocationManager = null;
		}
		
	}

	
	/*
	 * Event Listener for any location change.
	 */
	private class TaGeoLocationListener implements LocationListener {


		@Override
		public void onLocationChanged(Location location) {
			Location curLoc = location;
			// Only fixes that report an accuracy and are not equal to the last stored fix reach
			// updateLocation.
			if (curLoc.hasAccuracy() && !curLoc.equals(mLastKnownLocation)) {
				updateLocation(curLoc);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.e("ProviderDisable", provider + "   *?*");
			// Only a disabled "gps" provider, in any letter case, is reported, and only once; a
			// disabled network provider is just logged.
			if (provider.equalsIgnoreCase("gps") && onDisableCount == 0) {
				onDisabledProvider(provider + " disabled.");
				onDisableCount = 1;
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.e("ProviderEnable", provider + "   *?*");
			// Enabling either provider pushes the cached fix; if neither provider has one,
			// updateLocation(null) reports an error and stops listening.
			onEnabledProvider(provider + " enabled.");
			Location loc = mLocationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) {
				loc = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			updateLocation(loc);

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.e("StatusChange", provider + " : " + status + " : "
					+ extras.toString());
			// Only OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE are reported; AVAILABLE is only
			// logged. Each report stops listening through the default onLocationError.
			if (status == LocationProvider.OUT_OF_SERVICE) {
				onLocationError(provider + " Out of service.");
			} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				onLocationError(provider + " temporarily unavailable.");
			}
		}

	}

	/**
	 * Update the location and notify about location found/ location change.
	 */
	public void updateLocation(Location loc) {
		// Stored before the null check, so a null fix also clears the last known location.
		mLastKnownLocation = loc;
		if (loc != null) {
			mLatitude = loc.getLatitude();
			mLongitude = loc.getLongitude();
			Log.e("Lat  &  Lon", mLatitude + "  :  " + mLongitude
					+ "  in updateLocation  ");
			// With the default onLocationUpdated this stops listening, so each start delivers at
			// most one fix unless a subclass overrides it.
			onLocationUpdated(loc);
		} else {
			Log.e("Sorry", "LOC not found");
			// Runs before the reset below, so getLatitude and getLongitude inside this callback
			// still return the previous coordinates.
			onLocationError(ERROR);
			stopLocationListening();
			mLatitude = 0.0;
			mLongitude = 0.0;
		}
	}

	/**
	 * Show an dialog regarding enter GPS and network following with an button which
	 * will send user to Setting page.
	 */
	public void showLocationErrorDialog(final Activity context) {
		final SharedPreferences mShp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Once the user has pressed Skip, or if the activity is null or finishing, nothing is
		// shown and no callback is made.
		if (!mShp.getBoolean("isStartGpsWarnSkipped", false)
				&& context != null && !context.isFinishing()) {
			String title = "Turn on Location";

			// Not cancelable, so only the Settings or Skip button can close it.
			final AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle(title)
					.setCancelable(false)
					.setMessage(TEXT_LOCATION_NOT_FOUND)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setNegativeButton(LABEL_SETTINGS,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									// launch gps setting.
									Intent myIntent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									// Listening is not stopped here, so a fix can still arrive
									// once the user turns a provider on.
									context.startActivity(myIntent);
								}
							}).setPositiveButton(LABEL_SKIP, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// commit writes the flag at once, so every later call to this method
							// shows nothing.
							mShp.edit().putBoolean("isStartGpsWarnSkipped", true).commit();
							onSettingSkipped();
						}
					}).create();
			dialog.show();
		}
	}

	@Override
	public void onSettingSkipped() {
		stopLocationListening();
	}

	@Override
	public void onLocationUpdated(Location location) {
		stopLocationListening();
	}

	@Override
	public void onLocationError(String error) {
		stopLocationListening();
	}
}
