/*
 * Callbacks for a location lookup: start begins it, and the other methods report a fix, an error,
 * a skipped settings prompt or a provider change.
 */
package com.ta.buddypass.geolocation;

import android.location.Location;

public interface LocationResponseListener {
	public void start();

	public void onSettingSkipped();

	public void onLocationUpdated(Location location);

	public void onLocationError(String error);

	public void onDisabledProvider(String json);

	public void onEnabledProvider(String json);
}
