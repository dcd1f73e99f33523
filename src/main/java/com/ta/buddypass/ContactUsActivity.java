/*
 * Contact screen: four rows each open an email composer with its own fixed recipient, subject and
 * body resources, and a fifth row starts account deletion. Deletion runs as a chain: a confirm
 * dialog, the delete request, then, on a true result, a suggestion dialog. logout clears GPS,
 * storage, rater and preference state and the Facebook session on a background thread. It opens
 * the login screen when no email is being sent, or when onActivityResult sees request code 0.
 */
package com.ta.buddypass;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends ActionBarSuperActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        init();
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    /**
     * to initialization.
     */
    private void init() {
        // The five rows all share this activity's onClick.
        LinearLayout mReportIssue = (LinearLayout) findViewById(R.id.ll_report_issue);
        LinearLayout mAbuse = (LinearLayout) findViewById(R.id.ll_abuse);
        LinearLayout mSuggestion = (LinearLayout) findViewById(R.id.ll_suggestion);
        LinearLayout mPartner = (LinearLayout) findViewById(R.id.ll_partner);
        LinearLayout mDeleteAccount = (LinearLayout) findViewById(R.id.ll_delete_account);

        mReportIssue.setOnClickListener(this);
        mAbuse.setOnClickListener(this);
        mSuggestion.setOnClickListener(this);
        mPartner.setOnClickListener(this);
        mDeleteAccount.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_report_issue:
                UtilsBuddypass.shareVidaEmail(this, getResources().getString(R.string.mailto_report_issue),
                        getResources().getString(R.string.subject_report_issue),
                        getResources().getString(R.string.body_report_issue));
                break;

            case R.id.ll_abuse:
                UtilsBuddypass.shareVidaEmail(this, getResources().getString(R.string.mailto_abuse),
                        getResources().getString(R.string.subject_report_abuse),
                        getResources().getString(R.string.body_report_abuse));
                break;

            case R.id.ll_suggestion:
                UtilsBuddypass.shareVidaEmail(this, getResources().getString(R.string.mailto_suggestion),
                        getResources().getString(R.string.subject_suggestion),
                        getResources().getString(R.string.body__suggestion));
                break;

            case R.id.ll_partner:
                UtilsBuddypass.shareVidaEmail(this, getResources().getString(R.string.mailto_partner),
                        getResources().getString(R.string.subject_partner),
                        getResources().getString(R.string.body_partner));
                break;

            case R.id.ll_delete_account:
                // Deletion starts only after the user confirms in this dialog.
                showDeleteAccountAlert(getString(R.string.lbl_Delete_account),
                        getString(R.string.alert_delete_account));
                break;

            // Any other view id, such as a toolbar item, is passed to the superclass handler.
            default:
                super.onClick(v);
                break;

        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        // Without a toolbar, no title is set and no navigation item is marked.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            final TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(getString(R.string.lbl_contact_buddypass));
            setViewRightPadding(tvTitle, 56);
            // Marks the superclass's mContact item as the active one.
            setViewActive(mContact);
        }
    }

    /**
     * to delete account.
     */
    private void deleteAccount() {
        final SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "-1" when no user id is stored; that value is still sent to the server.
        final String userId = sPrefs.getString(getString(R.string.PREF_KEY_USER_ID), "-1");
        if (ValidationUtils.isNetworkAvailable(ContactUsActivity.this)) {
            Call<ResponseModel<Boolean>> deleteProfileCall = RESTClient.getInstance()
                    .getUserService().deleteProfile(new BaseUserSM(userId));
            deleteProfileCall.enqueue(new Callback<ResponseModel<Boolean>>() {
                @Override
                public void onResponse(Call<ResponseModel<Boolean>> call, Response<ResponseModel<Boolean>> response) {
                    // A 2xx response whose body reports a false result still takes the error
                    // branch.
                    if (response.isSuccessful() && response.body().isResult()) {
                        UtilsBuddypass.setEventInLocalytics("Account deleted");
                        // The server's Boolean data tells whether the account was actually
                        // deleted.
                        onDeleteAccountSuccess(response.body().getData());
                    } else {
                        UtilsBuddypass.showMessage(ContactUsActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Boolean>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(ContactUsActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(ContactUsActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * to deliver success response of delete account from service.
     *
     * @param isSuccess boolean.
     */
    public void onDeleteAccountSuccess(boolean isSuccess) {
        // A false result shows nothing and leaves the user logged in.
        if (isSuccess) {
            showSuggestionAlert(getString(R.string.app_name), getString(R.string.alert_delete_suggestion));

        }
    }

    /**
     * to show sugestion dialog.
     *
     * @param title   of string.
     * @param message of string.
     */
    private void showSuggestionAlert(String title, String message) {
        // Yes opens a suggestion email and logs out; login opens when the email app returns. No
        // logs out and goes straight to login.
        DialogUtils.showOkCancelWithCallback(this, title, message, getString(R.string.lbl_yes), getString(R.string.lbl_no),
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        UtilsBuddypass.sendEmail(ContactUsActivity.this, getString(R.string.mailto_suggestion), getString(R.string.subject_delete_account), getString(R.string.body__suggestion));

                        // true means no login screen is opened here; the session is still cleared.
                        logout(true);
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        logout(false);
                    }
                });
    }

    /**
     * to show delete account alert.
     *
     * @param title   of string.
     * @param message of string.
     */
    private void showDeleteAccountAlert(String title, String message) {
        DialogUtils.showOkCancelWithCallback(this, title, message, getString(R.string.lbl_yes),
                getString(R.string.lbl_no), new DialogUtils.DialogListener() {

                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        // Only Yes sends the delete request; No does nothing.
                        deleteAccount();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {

                    }
                });
    }

    /*method to clear pref and logout*/
    private void logout(final boolean isSendEmail) {
        // The clearing work runs off the UI thread, and the move to login is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GPSTracker.getInstance().clearInstance();
                Storage.getInstance().logout();
                AppRater.clearRaterPref(ContactUsActivity.this);
                UtilsBuddypass.clearPreferencesOnLogoutSuccess(getApplicationContext());
                LoginManager.getInstance().logOut();
                if (!isSendEmail) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ContactUsActivity.this, LoginActivity.class);
                            intent.putExtra("is_from_delete", true);
                            // Clearing the task keeps Back from returning to logged-in screens;
                            // the is_from_delete extra tells the login screen where the user came
                            // from.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });

                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 0, whatever its result code, logs out and opens login.
        if (requestCode == 0) {
            logout(false);
        }
    }
}
