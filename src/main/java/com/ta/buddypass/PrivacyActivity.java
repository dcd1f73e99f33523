/*
 * Lets the user view and change three privacy settings shown as checkboxes. On create it fetches
 * the user's settings through Retrofit and ticks the boxes from the first returned entry. Each
 * click then sends that one setting to the server while a progress dialog is shown, and each
 * callback dismisses it. The user id is read from default shared preferences, with "-1" when
 * absent, and every request checks the network first.
 */
package com.ta.buddypass;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ta.buddypass.bean.UserSettingBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.UserFriendsOnlySM;
import com.ta.buddypass.rest.servermodels.UserOtherAndFriendNearbySM;
import com.ta.buddypass.rest.servermodels.UserOthersSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class PrivacyActivity extends ActionBarSuperActivity implements View.OnClickListener {

    /**
     * Null until the fetch returns a setting; it is read only in onCreate.
     */
    private UserSettingBean userSetting;
    private CheckBox mCbNotifyOther;
    private CheckBox mCbFriendsOnly;
    private CheckBox mCbOthers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        mCbNotifyOther = (CheckBox) findViewById(R.id.cb_notify_other);
        mCbFriendsOnly = (CheckBox) findViewById(R.id.cb_Friends_only);
        mCbOthers = (CheckBox) findViewById(R.id.cb_Others);
        mCbNotifyOther.setOnClickListener(this);
        mCbFriendsOnly.setOnClickListener(this);
        mCbOthers.setOnClickListener(this);

        // The field is null on every new instance, so onCreate always fetches.
        if (userSetting == null) {
            callSettingApi();
        }

    }

    private void callSettingApi() {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userId = sPrefs.getString(getString(R.string.PREF_KEY_USER_ID), "-1");

        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().getUserSettings(new BaseUserSM(userId)).enqueue(new retrofit2.Callback<ResponseModel<ArrayList<UserSettingBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<UserSettingBean>>> call, Response<ResponseModel<ArrayList<UserSettingBean>>> response) {
                    // The body is read only after isSuccessful. A successful reply with null or
                    // empty data leaves the boxes as they are.
                    if (response.isSuccessful() && response.body().isResult()) {
                        ArrayList<UserSettingBean> data = response.body().getData();
                        UserSettingBean setting = (data == null || data.isEmpty()) ? null : data.get(0);
                        setSetting(setting);
                    } else {
                        // The error text is taken from RESTClient's handling of the failed
                        // response.
                        UtilsBuddypass.showMessage(PrivacyActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<UserSettingBean>>> call, Throwable t) {
                    // Transport failures show only a generic message.
                    UtilsBuddypass.showServiceResponseErrorMessage(PrivacyActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }

    }


    @Override
    public void onClick(View v) {
        // A checkbox has already toggled when its click listener runs, so isChecked is the new
        // state. Views other than the three boxes go to the superclass.
        switch (v.getId()) {
            case R.id.cb_notify_other:
            case R.id.cb_Friends_only:
            case R.id.cb_Others:
                CheckBox chk = (CheckBox) v;
                onCheckedChanged(chk, chk.isChecked());
                break;

            default:
                super.onClick(v);
                break;
        }
    }


    /**
     * Not registered as a checked-change listener; it runs only from onClick, so setChecked in
     * setSetting sends nothing to the server.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.cb_notify_other:
                // A ticked box sends "0" and a cleared one sends "1"; friendNearby is always sent
                // empty from here.
                if (isChecked) {
                    setNotifyOtherAndFriendNearbyService("0", "");
                } else {
                    setNotifyOtherAndFriendNearbyService("1", "");
                }
                break;

            case R.id.cb_Friends_only:
                if (isChecked) {
                    setFriendsOnlyService("0");
                } else {
                    setFriendsOnlyService("1");
                }
                break;

            case R.id.cb_Others:
                if (isChecked) {
                    setOtherCanSeeService("0");
                } else {
                    setOtherCanSeeService("1");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        // Only when the layout has a toolbar: it becomes the action bar, gets the privacy title,
        // and gets the right padding for a toolbar with no right icons.
        if (toolbar != null) {
            setViewActive(mPrivacy);
            setSupportActionBar(toolbar);
            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(R.string.lbl_privacy);
            setViewRightPadding(tvTitle, ConstantsBuddypass.ToolbarPadding.WithoutRightIcons.getValue());
        }
    }

    private void setSetting(UserSettingBean setting) {
        if (setting != null) {
            userSetting = setting;
            // Sets each box from the server values; because onClick is not called, nothing is sent
            // back.
            mCbNotifyOther.setChecked(setting.isNotifyOther());
            mCbFriendsOnly.setChecked(setting.isFriendsOnly());
            mCbOthers.setChecked(setting.isOthers());
        }

    }

    /**
     * The dialog is shown just before the call, and both callbacks dismiss it; with no network it
     * is never shown.
     */
    public void setNotifyOtherAndFriendNearbyService(String isNotifyOther, String friendNearby) {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userId = sPrefs.getString(getString(R.string.PREF_KEY_USER_ID), "-1");

        if (ValidationUtils.isNetworkAvailable(this)) {

            progressDialog.show();

            RESTClient.getInstance().getUserService().setNotifyOtherAndFriendNearby(new UserOtherAndFriendNearbySM(userId, isNotifyOther, friendNearby)).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();

                    // An HTTP failure and a body whose result flag is false are both treated as
                    // errors.
                    if (!response.isSuccessful() || !response.body().isResult()) {
                        UtilsBuddypass.showMessage(PrivacyActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(PrivacyActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }

    }

    /**
     * Same flow as setNotifyOtherAndFriendNearbyService, sending only the friends-only flag.
     */
    public void setFriendsOnlyService(String isFriendsOnly) {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userId = sPrefs.getString(getString(R.string.PREF_KEY_USER_ID), "-1");

        if (ValidationUtils.isNetworkAvailable(this)) {

            progressDialog.show();

            RESTClient.getInstance().getUserService().setFriendsOnly(new UserFriendsOnlySM(userId, isFriendsOnly)).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();

                    if (!response.isSuccessful() || !response.body().isResult()) {
                        UtilsBuddypass.showMessage(PrivacyActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(PrivacyActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }

    }

    /**
     * Same flow again, sending only the flag for whether others can see the user.
     */
    public void setOtherCanSeeService(String isOtherCanSee) {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userId = sPrefs.getString(getString(R.string.PREF_KEY_USER_ID), "-1");

        if (ValidationUtils.isNetworkAvailable(this)) {
            progressDialog.show();

            RESTClient.getInstance().getUserService().setOtherCanSee(new UserOthersSM(userId, isOtherCanSee)).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();

                    if (!response.isSuccessful() || !response.body().isResult()) {
                        UtilsBuddypass.showMessage(PrivacyActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(PrivacyActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }

    }
}
