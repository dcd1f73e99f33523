/*
 * Looks up a readable place name for one latitude/longitude pair in the background. It calls the
 * Google geocoding JSON service and reduces the reply to a "City, CC" style string, while also
 * storing the country and postal code in fields. onPreExecute can show a progress dialog,
 * doInBackground fetches and parses, and onPostExecute dismisses the dialog. It then either
 * delivers the place at once or first asks the user, which happens when no street number was found
 * and the loaded settings have GPS off. Delivery goes directly to a MapActivity or LoginActivity
 * context, or else to the given OnAddressReceiveListener.
 */
package com.ta.buddypass.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.ta.buddypass.LoginActivity;
import com.ta.buddypass.MapActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.interfaces.OnAddressReceiveListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.utility.DialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * to get address from latlong.
 */
public class GetCityCountry extends AsyncTask<Void, Void, String> {

    private Context mContext;

    /**
     * Set by parseAddress on the background thread and read by setPlace on the UI thread. It stays
     * null if no country component was found.
     */
    private String country;
    private String zip;
    /**
     * Becomes true once any component of any result has the street_number type. onPostExecute uses
     * it to decide whether the place is delivered without asking.
     */
    private boolean isStreetExists=false;
    /**
     * When true, the street-number question is skipped. The three-argument listener constructor
     * leaves it false.
     */
    private boolean isFromLogin = false;

    private boolean isShowProgressDialog=true;
    private OnAddressReceiveListener onAddressReceiveListener;
    private LatLng mLatLng;
    private ProgressDialog mDialog;

    /**
     * For MapActivity or LoginActivity contexts: no listener is stored, so delivery relies on
     * setPlace's activity branches.
     */
    public GetCityCountry(Context context, LatLng LatLong,boolean flag) {
        isFromLogin =flag;
        mLatLng = LatLong;
        this.mContext = context;
    }
    public GetCityCountry(Context context, LatLng LatLong,boolean flag, boolean showProgressDialog) {
        isFromLogin =flag;
        mLatLng = LatLong;
        this.mContext = context;
        this.isShowProgressDialog=showProgressDialog;
    }
    /**
     * Leaves isFromLogin false, so a result without a street number may trigger the confirmation
     * dialog when GPS is off.
     */
    public GetCityCountry(Context context, OnAddressReceiveListener onAddressReceiveListener, LatLng LatLong) {
        mLatLng = LatLong;
        this.mContext = context;
        this.onAddressReceiveListener = onAddressReceiveListener;
    }

    public GetCityCountry(Context context, OnAddressReceiveListener onAddressReceiveListener, LatLng LatLong, boolean showAdressDialog) {
        mLatLng = LatLong;
        this.mContext = context;
        this.onAddressReceiveListener = onAddressReceiveListener;
        this.isFromLogin = showAdressDialog;
    }
    public GetCityCountry(Context context, OnAddressReceiveListener onAddressReceiveListener, LatLng LatLong, boolean showAdressDialog,boolean showProgressDialog) {
        mLatLng = LatLong;
        this.mContext = context;
        this.onAddressReceiveListener = onAddressReceiveListener;
        this.isFromLogin = showAdressDialog;
        this.isShowProgressDialog=showProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (isShowProgressDialog) {
            // Shown with a transparent theme. onPostExecute dismisses it only if it was created
            // and is still showing.
            mDialog = new ProgressDialog(mContext, R.style.TransparentDialogTheme);
            mDialog.show();
        }
        super.onPreExecute();
    }

    /**
     * to get address from latlong, this get munched address string from json of google api called to get address
     *
     * @param params latlong
     * @return munched address string
     */
    @Override
    protected String doInBackground(Void... params) {

        // A null position skips the network call, and setPlace then substitutes the empty-location
        // message.
        return (mLatLng != null) ? getAddressOnFail(mLatLng.latitude, mLatLng.longitude) : null;
    }

    private void setPlace(final String res) {
        String result = res;
        // Null and blank results both become the localized empty-location message, so receivers
        // get non-null text.
        if (result == null) {
            result = mContext.getString(R.string.error_location_empty);

        } else if (result.trim().length() <= 0) {
            result = mContext.getString(R.string.error_location_empty);
        }

        // Checked in this order: a MapActivity gets place, country and zip; a LoginActivity gets
        // place and country only; any other context goes to the listener.
        if (mContext instanceof MapActivity){
            ((MapActivity) mContext).setSelectPlace(result, country, zip);
        } else if(mContext instanceof LoginActivity){
            ((LoginActivity) mContext).setSelectPlace(result, country);
        }else{
            onAddressReceiveListener.onAddressReceive(result, country, zip);
        }
    }

    /**
     * retuns string of address to onPostExecute
     *
     * @param result which is address result
     */
    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // Delivers immediately when coming from login, when a street number was seen, when no
        // settings are loaded, or when GPS is on. Otherwise the user is asked first.
        if (isFromLogin || isStreetExists || GPSTracker.getInstance().getUserSettingBean() == null || GPSTracker.getInstance().getUserSettingBean().isGpsOn()) {
            setPlace(result);
        }
        else {
            // Only the negative "No" button delivers the place. "Yes" just closes the dialog, and
            // nothing is sent.
            DialogUtils.showOkCancelWithCallback(mContext, "", mContext.getString(R.string.dialog_empty_street_address), "Yes", "No", new DialogUtils.DialogListener() {
				
				@Override
				public void onDialogOK(DialogInterface dialog) {
					dialog.dismiss();
				}
				
				@Override
				public void onDialogCancel(DialogInterface dialog) {
					dialog.dismiss();
					setPlace(result);
					
				}
			});
		}

    }

    /**
     * to get address using google api
     *
     * @param latitude  latitude of place
     * @param longitude longitude of place
     * @return munched address string
     */
    private String getAddressOnFail(double latitude, double longitude) {
        // Example: latitude 48.85 and longitude 2.35 give
        // .../maps/api/geocode/json?latlng=48.85,2.35&sensor=false. The host comes from the
        // buddypass.geocode_url system property when it is set.
        String url = System.getProperty("buddypass.geocode_url", "http://maps.google.com") + "/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=false";
        String address = "";
        HttpURLConnection connection = null;
        BufferedReader rd = null;
        try {

            URL serverAddress = new URL(url);
            connection = (HttpURLConnection) serverAddress.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // Reads give up after 10 seconds, and the catch below then leaves the address empty.
            connection.setReadTimeout(10000);
            connection.connect();
            StringBuilder sb = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                // The appended newlines do not affect the JSON parsing that follows.
                sb.append(line).append('\n');
            }

            String responseText = sb.toString();
            address = parseAddress(responseText);

            // A literal "null" address text is treated as empty.
            if (address.equals("null"))
                address = "";
        } catch (Exception ex) {
            // A network failure is only logged, so the caller sees an empty address rather than an
            // exception.
            ex.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return address;

    }

    /**
     * this will parse address string to extract country, zip and city
     *
     * @param response string returned from google api for address
     * @return munched address string only with city and country
     */
    private String parseAddress(String response) {
        // Scans every result and keeps the first non-empty city, country and zip. The city prefers
        // long_name, while country and zip prefer short_name. Output is "City, CC", just the city
        // or just the country, e.g. "Paris, FR". A missing results or component array throws past this catch,
        // and getAddressOnFail then returns "".
        JSONObject jObj;
        JSONArray addArray;
        JSONArray compArray;
        JSONObject obj;
        JSONArray types;
        boolean searchCity = true;
        boolean searchCountry = true;
        boolean searchZip = true;
        String cityName = "";
        StringBuilder mAddressLine = new StringBuilder();

        try {
            jObj = new JSONObject(response);
            addArray = jObj.optJSONArray("results");
            for (int k = 0; k < addArray.length(); k++) {
                compArray = addArray.getJSONObject(k).optJSONArray("address_components");
                for (int i = 0; i < compArray.length(); i++) {
                    obj = compArray.optJSONObject(i);
                    types = obj.optJSONArray("types");
                    // The quotes around the type keep "sublocality" from matching, since its text
                    // does not contain the quoted "locality".
                    if (searchCity && types.toString().contains("\"locality\"")) {
                        cityName = obj.optString("long_name");
                        if (cityName.length() <= 0)
                            cityName = obj.optString("short_name");
                        if(cityName.length() >0) {
                            searchCity = false;
                        }
                    }
                    // Street detection is not limited to a first hit and spans all results and
                    // components.
                    if (types.toString().contains("\"street_number\"")) {
                        if(!isStreetExists)
                            isStreetExists = true;
                    }
                    if (searchCountry && types.toString().contains("\"country\"")) {
                        country = obj.optString("short_name");
                        if (country.length() <= 0)
                            country = obj.optString("long_name");
                        if(country.length() >0) {
                            searchCountry = false;
                        }
                    }
                    // Unlike the other checks, this one is unquoted, so any type containing
                    // postal_code, such as postal_code_prefix, also matches.
                    if (searchZip && types.toString().contains("postal_code")) {
                        zip = obj.optString("short_name");
                        if (zip.length() <= 0) {
                            zip = obj.optString("long_name");
                        }
                        if(zip.length() >0) {
                            searchZip = false;
                        }
                    }
                }
            }
            if (cityName.length() > 0) {
                mAddressLine.append(cityName);
                // The separator is added only when a country is known. For example, city "Paris"
                // with no country component yields just "Paris".
                if (country != null) {
                    mAddressLine.append(", ");
                }
            }
            if (country != null) {
                mAddressLine.append(country);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mAddressLine.toString();
    }
}
