/*
 * Callback that delivers an address as separate city, state and country strings.
 */
package com.ta.buddypass.interfaces;

public interface OnAddressReceiveListener {
	void onAddressReceive(String mCity, String mState, String mCountry);
}
