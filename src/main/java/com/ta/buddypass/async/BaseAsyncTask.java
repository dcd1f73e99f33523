/*
 * Runs one POST to the older API off the main thread, with an optional progress dialog while it
 * runs. The reply is parsed as JSON on the main thread. Parseable replies go to the success
 * callback, whatever their "result" flag. Anything else goes to the failure callback.
 */
package com.ta.buddypass.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ta.buddypass.api.ApiCaller;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON body to an endpoint of the older API and hands the reply to the callback, with the
 * endpoint name as given.
 */
public class BaseAsyncTask extends AsyncTask<Void, Void, Object> {

    /**
     * Both methods receive the endpoint as passed in, without the base URL, so one callback can
     * tell several calls apart.
     */
    public interface ServiceCallable {
        void onServiceResultSuccess(String url, boolean isSuccess, String message, String jsonResponse);

        void onServiceResultFailure(String url, String errorMsg);
    }

    private Activity mActivity;
    private boolean showLoader;
    private ServiceCallable mCallback;
    private ApiCaller.RequestType mRequestType;
    private String mUrl;
    private JSONObject mJson;
    private ProgressDialog mDialog;

    public BaseAsyncTask(Activity activity, boolean showLoader, ServiceCallable callback, ApiCaller.RequestType requestType, String url, JSONObject json) {
        this.mActivity = activity;
        this.showLoader = showLoader;
        this.mCallback = callback;
        this.mRequestType = requestType;
        this.mUrl = url;
        this.mJson = json;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            mDialog = UtilsBuddypass.showProgressDialog(mActivity);
            mDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        // The full address is ConstantsBuddypass.BASE_URL followed by the endpoint.
        return ApiCaller.getCaller().getServiceResponce(mRequestType, ConstantsBuddypass.BASE_URL + mUrl, mJson);
    }

    @Override
    protected void onPostExecute(Object response) {
        // mDialog stays null when no loader was asked for, so this check covers both cases.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        JSONObject json = null;
        // Only String replies are parsed. A parse error is printed and leaves json null.
        if (response instanceof String) {
            try {
                json = new JSONObject((String) response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json != null) {
            // isSuccess is the "result" field, false when missing. message is "msg", empty when
            // missing. The raw reply text is passed along as well.
            mCallback.onServiceResultSuccess(mUrl, json.optBoolean("result"), json.optString("msg"), (String) response);
            return;
        }
        // Non-string or unparseable replies arrive as text. A null reply becomes "null".
        mCallback.onServiceResultFailure(mUrl, String.valueOf(response));
    }
}
