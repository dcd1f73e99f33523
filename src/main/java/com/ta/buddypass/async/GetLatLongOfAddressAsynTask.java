/*
 * Resolves a typed address to coordinates in the background through
 * UtilsBuddypass.getLatLngFromAddress. It takes the location of the first geocoding result and
 * notes whether that result has a street number. The outcome reaches the setOnGetAddressLatLong
 * callback on the UI thread as a LatLng plus errorMsg, after an optional confirmation dialog when
 * the street number is missing.
 */
package com.ta.buddypass.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.ta.buddypass.R;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLatLongOfAddressAsynTask extends  AsyncTask<Void, Void, String>{

	
	
	private Context mContext;
	private String mSearchString = "";
	private setOnGetAddressLatLong mCalback;
	private ProgressDialog mDialog;
	private LatLng mAddLatLng = null;
	/**
	 * "true" marks success. It is replaced by a message when no result is found or parsing fails,
	 * and is passed to the callback as is, unless the user declines a place without a street
	 * number, which reports an empty message.
	 */
	private String errorMsg = "true";
	private boolean isStreetExists;
	private boolean isFromLogin = false; 
	private boolean isShowProgressDialog= true;
	/**
	 * The LatLng is null when nothing was found, so callers need to check it as well as the
	 * message.
	 */
	public interface setOnGetAddressLatLong{
		public void onAddressLatLong(com.google.android.gms.maps.model.LatLng latLng, String errorMessage);
	}
	public GetLatLongOfAddressAsynTask(Context context,
			setOnGetAddressLatLong callback,String searchAddress, boolean showDialog) {
		mContext = context;
		mSearchString = searchAddress;
		mCalback = callback;
		// showDialog is stored as isFromLogin, and true skips the street-number question.
		isFromLogin = showDialog;
	}
	public GetLatLongOfAddressAsynTask(Context context,
			setOnGetAddressLatLong callback,String searchAddress, boolean showDialog,boolean showProgressDialog) {
		mContext = context;
		mSearchString = searchAddress;
		mCalback = callback;
		isFromLogin = showDialog;
		this.isShowProgressDialog = showProgressDialog;
	}
	
	@Override
	protected void onPreExecute() {
		if(isShowProgressDialog)
		mDialog = ProgressDialog.show(mContext, "", "Loading...");
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		String adressString = mSearchString.toString();
		 JSONObject ret = UtilsBuddypass.getLatLngFromAddress(adressString);
		 Log.e("response", ret.toString());
		 
		try{
			
			// Only the first result is used, and later candidates are ignored.
			if(ret.getJSONArray("results").length() > 0) {
				
			JSONObject address = ret.getJSONArray("results").getJSONObject(0);			
				
			if(address.length() > 0){
			
				JSONObject geometry = address.getJSONObject("geometry");
				JSONObject location = geometry.getJSONObject("location");
				// getString accepts a numeric lat value and returns its text, which is then parsed
				// back to a double.
				double lat = Double.parseDouble(location.getString("lat"));
				double longi = Double.parseDouble(location.getString("lng"));				
				
				// Set before the component scan, so an exception during the scan still sends a
				// position together with the error text from the catch.
				mAddLatLng = new LatLng(lat, longi);
				
				JSONArray compArray  = address.optJSONArray("address_components");
				// The loop stops at the first street_number component.
				for(int i=0; i<compArray.length(); i++) {
					JSONObject obj = compArray.optJSONObject(i);
					if(obj.optJSONArray("types").toString().contains("\"street_number\"")) {
						if(!isStreetExists)
							isStreetExists = true;
						break;
					}
				}
				
			}else{
				// Both not-found paths use the literal "Invalid Address", while exceptions use the
				// localized resource string.
				errorMsg = "Invalid Address";
			}
			}
			else{
				errorMsg = "Invalid Address";
			}
			
		}catch(Exception e1){
			e1.printStackTrace();
			errorMsg = mContext.getString(R.string.error_invalid_address);
						
		}

		
		return 	errorMsg;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Check for empty street number: a place found without one is reported only after the
		// user answers, Yes as found and No with an empty message.
		boolean isAskStreet = !isStreetExists && !isFromLogin && "true".equals(errorMsg);
		if(isAskStreet) {
			DialogUtils.showOkCancelWithCallback(mContext, "", mContext.getString(R.string.dialog_empty_street_address), "Yes","No", new DialogUtils.DialogListener() {
				
				@Override
				public void onDialogOK(DialogInterface dialog) {
					dialog.dismiss();
					mCalback.onAddressLatLong(mAddLatLng,errorMsg);
				}
				
				@Override
				public void onDialogCancel(DialogInterface dialog) {
					dialog.dismiss();
					mCalback.onAddressLatLong(mAddLatLng,"");
				}
			});
		}
		// Any dismissal error is only logged, so the callback below still runs.
		if(mDialog != null && mDialog.isShowing()){
			try{
				mDialog.dismiss();	
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		// The callback runs here when no question was asked. Otherwise only the dialog buttons
		// call back.
		if(!isAskStreet)
		mCalback.onAddressLatLong(mAddLatLng,errorMsg);
		
	}
 
}
