/*
 * Turns a LatLng into a readable address string in the background, showing a progress dialog that
 * cannot be cancelled while it runs. It first uses Android's Geocoder and takes the first result.
 * If that throws an IOException, it queries a web geocoding endpoint and uses the first
 * "formatted_address". On the UI thread it dismisses the dialog and passes the result to a
 * MapActivity or LoginActivity host and to an optional listener. The country and zip values are
 * set as fields during the background work and read afterwards, but only the Geocoder path sets
 * them.
 */
package com.ta.buddypass.map.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.ta.buddypass.LoginActivity;
import com.ta.buddypass.MapActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.interfaces.OnAddressReceiveListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task to get address from Latitude-Longitude.
 */
public class GetCurrentAddress extends AsyncTask<Void, Void, String> {
    /**
     * Created and shown in onPreExecute, then dismissed in onPostExecute.
     */
    public ProgressDialog mDialog;
    private LatLng mLatLng = null;
    private Context mContext = null;
    private String mPlaceName;
    /**
     * Set together with zip only by the Geocoder path. It stays null if no address is found or the
     * web fallback is used.
     */
    private String country;
    private String zip;
    /**
     * Null when the two-argument constructor is used; then only the host activity receives the
     * result.
     */
    private OnAddressReceiveListener onAddressReceiveListener;

    public GetCurrentAddress(Context context, LatLng latLong, OnAddressReceiveListener onAddressReceiveListener) {
        this.mLatLng = latLong;
        this.mContext = context;
        this.onAddressReceiveListener = onAddressReceiveListener;
    }
    public GetCurrentAddress(Context context, LatLng latLong) {
        this.mLatLng = latLong;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        mDialog = new ProgressDialog(mContext, R.style.TransparentDialogTheme);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs off the UI thread, and mLatLng must be non-null here.
        String address = getAddress(mContext, mLatLng.latitude, mLatLng.longitude);

        mPlaceName = address;
        return address;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // For a MapActivity, a null or empty result is reported through onAddressError with an
        // empty message.
        if (mContext instanceof MapActivity) {
            mPlaceName = result;

            if (result != null && result.length() > 0) {
                ((MapActivity) mContext).setSelectPlace(result, country, zip);
            }
            else {
                String error = "";
                ((MapActivity) mContext).onAddressError(error);

            }
        } else if (mContext instanceof LoginActivity) {
            // A LoginActivity receives the result even when it is null or empty, and receives no
            // zip.
            mPlaceName = result;
            ((LoginActivity) mContext).setSelectPlace(result, country);
        }
        // The listener is called in addition to the host activity, with the same values.
        if (onAddressReceiveListener != null) {
            onAddressReceiveListener.onAddressReceive(result, country, zip);
        }
    }

    private String getAddress(Context ctx, double latitude, double longitude) {
        String addressName = null;
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Only one result is requested, and only the first is used.
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                addAddressName(result, address.getFeatureName());
                addAddressName(result, address.getThoroughfare());
                addAddressName(result, address.getAdminArea());
                addAddressName(result, address.getCountryName());
                addAddressName(result, address.getPostalCode());
                // Trims the trailing ", ". For example, parts "12" and "Main St" build "12, Main
                // St, ", which becomes "12, Main St". If every part is empty, the result stays
                // null.
                if (result.length() > 2) {
                    addressName = result.toString().substring(0, result.length() - 2);
                }


                country = address.getCountryName();
                zip = address.getPostalCode();
            }
        } catch (IOException ex) {
            // Only an IOException leads to the web lookup; an empty result list returns null
            // without it.
            addressName = getAddressOnFail(latitude, longitude);
        }

        return addressName;
    }

    private void addAddressName(StringBuilder result, String temp) {
        if (!TextUtils.isEmpty(temp)) {
            result.append(temp).append(", ");
        }
    }

    /**
     * Get Address from Latitude and Longitude
     */
    private String getAddressOnFail(double latitude, double longitude) {
        URL googleApi;
        String address = "";
        HttpURLConnection connection = null;
        BufferedReader rd = null;
        try {
            // The base URL comes from the buddypass.geocode_url system property and defaults to
            // maps.google.com; the latitude and longitude are appended in decimal form.
            googleApi = new URL(
                    System.getProperty("buddypass.geocode_url", "https://maps.google.com") + "/maps/api/geocode/json?latlng="
                            + latitude + "," + longitude + "&sensor=false");
            connection = (HttpURLConnection) googleApi.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // Only a read timeout is set, 10000 ms.
            connection.setReadTimeout(10000);
            connection.connect();
            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // Read Server Response
            while ((line = rd.readLine()) != null) {
                // Append server response in string
                sb.append(line)
                        .append("\n");
            }
            String responseText = sb.toString();
            address = parseAddress(responseText);
        } catch (Exception ex) {
            // On any failure, the address stays an empty string.
            ex.printStackTrace();
        } finally {
            // Both the reader and the connection are released whether or not the request
            // succeeded.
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

    private String parseAddress(String responce) {
        String address = "";
        JSONObject jSono;
        try {
            jSono = new JSONObject(responce);
            // An empty "results" array throws a JSONException here, so the method returns an empty
            // string.
            JSONArray jresults = jSono.optJSONArray("results");
            address = jresults.getJSONObject(0)
                    .optString("formatted_address");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return address;
    }

}
