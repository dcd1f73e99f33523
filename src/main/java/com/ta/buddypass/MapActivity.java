/*
 * Lets the user view or choose a location on a Google map. The start point comes from the
 * "LAT"/"LONG" extras, or from GPSTracker when opened from settings. In update mode a location is
 * chosen by tapping the map, by the my-location button, by geocoding typed text, or by an
 * autocomplete row; in read-only mode only the passed address is shown. Done resolves
 * mSelectedLatLong to an address through GetCityCountry (settings) or GetCurrentAddress, then
 * setSelectPlace returns it as result 10002 or 400 depending on the static
 * ConstantsBuddypass.IS_CUSTOME_VALUE. Back navigation from settings is blocked until a location
 * exists and Done has been pressed.
 */
package com.ta.buddypass;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ta.buddypass.async.GetCityCountry;
import com.ta.buddypass.async.GetLatLongOfAddressAsynTask;
import com.ta.buddypass.bean.UserSettingBean;
import com.ta.buddypass.interfaces.OnAddressReceiveListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.map.utility.GetCurrentAddress;
import com.ta.buddypass.map.utility.PlacesAutoCompleteAdapter;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

/**
 * Shows a map with location search and lets the user pick a location.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnMapClickListener,
        GPSTracker.LocationChangeCallBack, OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * The point returned on Done; null means nothing is chosen, which blocks leaving when opened
     * from settings.
     */
    private LatLng mSelectedLatLong;
    private String adress;
    private TextView mDone;
    private AutoCompleteTextView mSearchEditText;
    private Button mSearchImageView;
    private boolean isFromLogin = false;

    /**
     * Zero means no start point; onMapReady places no marker if either value is 0, so a point
     * exactly on the equator or prime meridian is not shown initially.
     */
    private double mLat = 0, mLong = 0;
    /**
     * isUpdate comes from "is_update" and enables editing. isSearchClicked marks a search-button
     * lookup, so that only that path swaps the Search button for Done when the geocode succeeds.
     */
    private boolean isUpdate, isSearchClicked;
    private boolean isFromSetting;
    private boolean isFromClick;
    /**
     * Set by Done; from settings, back navigation is honoured only after this is true.
     */
    private boolean isDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Extras are read inside a try so a malformed intent leaves the zero or false defaults in
        // place.
        try {
            Intent intent = getIntent();
            mLat = intent.getDoubleExtra("LAT", 0);
            mLong = intent.getDoubleExtra("LONG", 0);
            isUpdate = intent.getBooleanExtra("is_update", false);
            isFromLogin = intent.getBooleanExtra("is_fromLogin", false);
            isFromSetting = intent.getBooleanExtra("is_fromSetting", false);
            adress = intent.getStringExtra("adress");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUi();

        // From settings, GPSTracker's string coordinates override the extras; if either parse
        // fails, the values read so far are kept.
        if (isFromSetting) {
            try {
                mLong = Double.parseDouble((GPSTracker.getInstance().getLongitude()));
                mLat = Double.parseDouble(GPSTracker.getInstance().getLatitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_map_fragment);
        // The map loads asynchronously; everything that needs mMap waits for onMapReady.
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Initialize UI component
     */
    private void initUi() {
        mDone = (TextView) findViewById(R.id.activity_map_done);
        mSearchEditText = (AutoCompleteTextView) findViewById(R.id.activity_map_edit_text);
        TextView adrresTextView = (TextView) findViewById(R.id.activity_map_adress);
        mSearchImageView = (Button) findViewById(R.id.activity_map_search);

        mDone.setOnClickListener(this);
        mSearchImageView.setOnClickListener(this);

        // Suggestions start after a single typed character.
        mSearchEditText.setThreshold(1);
        try {
            mSearchEditText.setDropDownBackgroundResource(R.color.black);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSearchEditText.setAdapter(new PlacesAutoCompleteAdapter(this,
                R.layout.list_item));
        mSearchEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                String str = (String) adapterView.getItemAtPosition(position);

                // Row 0 is treated as the current or saved location, not a place to geocode. From
                // settings it only clears the custom flag and keeps the existing selection;
                // otherwise it takes the saved user-setting coordinates, or null if they cannot be
                // parsed. It then submits at once through Done.
                if (position == 0) {
                    if (isFromSetting) {
                        ConstantsBuddypass.IS_CUSTOME_VALUE = false;
                    } else {
                        try {
                            UserSettingBean bean = GPSTracker.getInstance().getUserSettingBean();
                            mSelectedLatLong = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mSelectedLatLong = null;
                        }
                    }
                    mDone.performClick();

                } else {
                    // The geocode is asynchronous, so the custom flag below is set before the
                    // location arrives.
                    getAddressLatLong(str);
                    if (isFromSetting) {
                        ConstantsBuddypass.IS_CUSTOME_VALUE = true;
                    }

                }

                hideKeyboard();

            }
        });

        // In read-only mode the search box is hidden, which makes Done return no result and simply
        // go back.
        if (!isUpdate) {
            mSearchEditText.setVisibility(View.GONE);
            adrresTextView.setVisibility(View.VISIBLE);
            adrresTextView.setText(adress);
        } else {
            mSearchEditText.setVisibility(View.VISIBLE);
            adrresTextView.setVisibility(View.GONE);
        }
    }

    /**
     * set marker position
     *
     * @param latlng position of the marker
     */
    private void setUpMap(LatLng latlng) {
        // Calls before the map is ready, or with a null point, are ignored. Otherwise the map is
        // left with one marker, the start fields and the selection are updated, and the camera
        // moves to zoom 14.
        if (mMap != null && latlng != null) {
            mMap.clear();
            mLat = latlng.latitude;
            mLong = latlng.longitude;
            MarkerOptions mMarkerOptions = new MarkerOptions().position(new LatLng(mLat, mLong));
            mMap.addMarker(mMarkerOptions);
            mSelectedLatLong = new LatLng(mLat, mLong);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLong), 14));
        }
    }


    @Override
    protected void onStop() {
        // GPS updates stop whenever the screen is no longer visible.
        GPSTracker.getInstance().stopUsingGPS();
        super.onStop();
    }


    @Override
    public void onMapClick(LatLng point) {
        // A map tap clears any typed search so the text does not contradict the marker; from
        // settings it counts as a custom choice.
        mSearchEditText.setText("");
        setUpMap(point);
        if (isFromSetting) {
            ConstantsBuddypass.IS_CUSTOME_VALUE = true;
        }
    }

    /**
     * Returns the selected place to the caller and closes the screen.
     *
     * @param name place name
     */
    public void setSelectPlace(String name, String country, String zip) {
        // A result is set only when both a selection and a non-empty name exist; otherwise the
        // screen closes with the default cancelled result. Closing goes through onBackPressed, so
        // its settings-mode checks still apply.
        if (mSelectedLatLong != null) {
            if (name != null && name.length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("place_name", name);
                intent.putExtra("latitude", mSelectedLatLong.latitude);
                intent.putExtra("longitude", mSelectedLatLong.longitude);
                intent.putExtra("country", country);
                intent.putExtra("zip", zip);
                // IS_CUSTOME_VALUE is static and only changed here in settings mode, so outside
                // settings its value is whatever it was set to before.
                if (ConstantsBuddypass.IS_CUSTOME_VALUE) {
                    setResult(10002, intent);
                } else {
                    setResult(400, intent);
                }
            }

        }
        onBackPressed();
    }

    /**
     * @param message error message to show
     */
    public void onAddressError(String message) {
        // Null or empty messages are ignored; others are shown after the "map not responding"
        // prefix.
        if (message != null && message.length() > 0) {
            UtilsBuddypass.showMessage(this, getString(R.string.alert_map_not_responding) + ":\n" + message);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mDone.getId()) {
            isDone = true;
            // A visible search box means update mode, where the selection must first be turned
            // into an address.
            if (mSearchEditText.getVisibility() == View.VISIBLE) {
                if (isFromSetting) {
                    // GetCityCountry is given mSelectedLatLong even when it is null.
                    new GetCityCountry(this, new OnAddressReceiveListener() {
                        @Override
                        public void onAddressReceive(String address, String country, String zip) {
                            setSelectPlace(address, country, zip);
                        }
                    }, mSelectedLatLong).execute();
                } else {
                    // Outside settings, Done does nothing until a point has been selected.
                    if (mSelectedLatLong != null) {
                        GetCurrentAddress getCurrentAddress = new GetCurrentAddress(this, mSelectedLatLong);
                        getCurrentAddress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

            } else {
                setSelectPlace("", "", "");
            }

        } else if (v.getId() == mSearchImageView.getId()) {
            isSearchClicked = true;
            // Blank input is ignored; the text is trimmed before the lookup.
            if (mSearchEditText.getText().toString().trim().length() > 0) {
                getAddressLatLong(mSearchEditText.getText().toString().trim());

                if (isFromSetting) {
                    ConstantsBuddypass.IS_CUSTOME_VALUE = true;
                    hideKeyboard();

                }
            }
        }
    }

    /**
     * @param addressText address to look up
     */
    void getAddressLatLong(String addressText) {
        GetLatLongOfAddressAsynTask getLatLongOfAddressAsynTask = new GetLatLongOfAddressAsynTask(this, new GetLatLongOfAddressAsynTask.setOnGetAddressLatLong() {
            @Override
            public void onAddressLatLong(LatLng latlng, String msg) {
                // A msg of "true" means success, any other non-empty msg is shown as an error, and
                // an empty msg is silent; a null msg would throw here.
                if (msg.equalsIgnoreCase("true")) {
                    mSelectedLatLong = latlng;
                    setUpMap(latlng);
                    if (isSearchClicked) {
                        mSearchImageView.setVisibility(View.GONE);
                        mDone.setVisibility(View.VISIBLE);
                        isSearchClicked = false;
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        UtilsBuddypass.showMessage(MapActivity.this, msg);
                    }
                }
            }
        }, addressText, false);

        getLatLongOfAddressAsynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showLocationErrorDialog() {
        // The cancel label is empty and both buttons only dismiss, so the user stays on the map to
        // choose a location.
        DialogUtils.showOkCancelWithCallback(this, getResources().getString(R.string.error_location_title), getResources().getString(R.string.error_location), getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {

            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Shows either Search or Done, never both.
     */
    public void showSearchButton(boolean isShow) {
        if (isShow) {
            mSearchImageView.setVisibility(View.VISIBLE);
            mDone.setVisibility(View.GONE);
        } else {
            mSearchImageView.setVisibility(View.GONE);
            mDone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLocationCallback(Location location) {
        // Each GPS fix replaces the marker and the selection.
        setUpMap(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onLocationErrorCallback() {
        // When GPS fails, the saved user-setting coordinates are used instead; if they cannot be
        // parsed the selection is cleared.
        try {
            UserSettingBean bean = GPSTracker.getInstance().getUserSettingBean();
            setUpMap(new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude())));
        } catch (Exception e) {
            e.printStackTrace();
            mSelectedLatLong = null;
        }
    }

    @Override
    public void onBackPressed() {

        // From settings, back shows the error dialog while nothing is selected, and does nothing
        // until Done was pressed. For example, tapping the map and then back keeps the screen
        // open; Done followed by setSelectPlace closes it.
        if (isFromSetting) {

            if (mSelectedLatLong == null) {
                showLocationErrorDialog();
            } else {
                if (isDone) {
                    super.onBackPressed();
                }
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        GPSTracker gpsTracker = GPSTracker.getInstance();
        // When opened from login, neither the location layer nor a permission request is triggered
        // here.
        if (!isFromLogin) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !gpsTracker
                    .isGpsPermissionGranted()) {
                requestMultiplePermissions(PERMISSION_GPS_REQUEST_CODE);
                // false tells the permission result that the request came from map setup, so it
                // must also enable the location layer.
                isFromClick = false;
            } else {
                mMap.setMyLocationEnabled(true);
            }
        }

        // Map taps and the my-location button change the selection only in update mode. Returning
        // true stops the default camera move, because the GPS callback moves the map itself.
        if (isUpdate) {
            mMap.setOnMapClickListener(this);
            mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    GPSTracker gpsTracker = GPSTracker.getInstance();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !gpsTracker
                            .isGpsPermissionGranted()) {
                        requestMultiplePermissions(PERMISSION_GPS_REQUEST_CODE);
                        isFromClick = true;
                    } else {
                        getLocationGPS();
                    }
                    return true;
                }
            });
        }

        if (mLong != 0 && mLat != 0) {
            setUpMap(new LatLng(mLat, mLong));
        }

    }

    private void getLocationGPS() {
        GPSTracker gpsTracker = GPSTracker.getInstance();
        if (!gpsTracker.isGpsPermissionGranted()) {
            // The tracker's permission flag is set before getLocation, which reports back through
            // onLocationCallback or onLocationErrorCallback.
            gpsTracker.setGpsPermissionGranted(true);
        }
        gpsTracker.getLocation(this);
    }

    @Override
    protected void onRequestAccessPermissionResult(int requestCode) {
        // For the GPS request, a button-triggered request only fetches the location, while one
        // from map setup also enables the location layer. mMap is already set because both
        // requests are made from onMapReady or later.
        switch (requestCode) {
            case PERMISSION_GPS_REQUEST_CODE: {
                if (isFromClick) {
                    getLocationGPS();
                } else {
                    GPSTracker gpsTracker = GPSTracker.getInstance();
                    if (!gpsTracker.isGpsPermissionGranted()) {
                        gpsTracker.setGpsPermissionGranted(true);
                    }

                    mMap.setMyLocationEnabled(true);

                    getLocationGPS();
                }
            }
            break;
        }
    }

}
