/*
 * Lets the user toggle chat, invitation and nearby-friend push notifications, two email
 * notifications and invitation reminders, keeping the checkboxes and the server in step. onCreate
 * binds the six checkboxes and starts a fetch of the current settings, which setSetting copies
 * into the boxes. Each tap goes through onClick to onCheckedChanged, which sends only the changed
 * field through one of three REST calls, with "0" meaning checked and "1" unchecked. When the
 * phone blocks notifications for the app, the push boxes are switched off after loading and on
 * every resume, and the server is told.
 */
package com.ta.buddypass;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ta.buddypass.bean.UserSettingBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.UserChatInvitationNotificationSM;
import com.ta.buddypass.rest.servermodels.UserInvitationReminderSM;
import com.ta.buddypass.rest.servermodels.UserOtherAndFriendNearbySM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationDrawerActivity extends ActionBarSuperActivity implements
        View.OnClickListener {

    /**
     * Push-notification box, which can be forced off when the phone blocks the app's
     * notifications.
     */
    private CheckBox mCbChat;
    private CheckBox mCbInvitation;
    private CheckBox mCbFriendsNearBy;
    /**
     * Email boxes, which are not gated on the phone's notification setting.
     */
    private CheckBox mCommentEmails;
    private CheckBox mInterestedEmails;
    /**
     * Last settings loaded from the server. It stays null until a fetch returns a non-empty list.
     */
    private UserSettingBean userSetting;

    /**
     * The only box with its own request path, and the only one whose result is also written to
     * local preferences.
     */
    private CheckBox mCbShowInvitationReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        mCbChat = (CheckBox) findViewById(R.id.cb_chat);
        mCbInvitation = (CheckBox) findViewById(R.id.cb_invitation);
        mCbFriendsNearBy = (CheckBox) findViewById(R.id.cb_friends_near_by);
        mCommentEmails = (CheckBox) findViewById(R.id.comments_emails);
        mInterestedEmails = (CheckBox) findViewById(R.id.interested_email_notifications);
        mCbShowInvitationReminder = (CheckBox) findViewById(R.id.show_invitation_reminders);

        mCbChat.setOnClickListener(this);
        mCbInvitation.setOnClickListener(this);
        mCbFriendsNearBy.setOnClickListener(this);
        mCommentEmails.setOnClickListener(this);
        mInterestedEmails.setOnClickListener(this);
        mCbShowInvitationReminder.setOnClickListener(this);

        // Only the fetch is started here. The boxes keep their layout defaults until the
        // asynchronous response arrives.
        if (userSetting == null) {
            callSettingApi();
        }

    }

    private void callSettingApi() {
        SharedPreferences sPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Falls back to "-1" when no user id is stored, and the request is still sent with that
        // value.
        String userId = sPrefs.getString(
                getString(R.string.PREF_KEY_USER_ID),
                "-1");

        if (ValidationUtils.isNetworkAvailable(this)) {

            RESTClient.getInstance().getUserService()
                    .getUserSettings(new BaseUserSM(userId))
                    .enqueue(new retrofit2.Callback<ResponseModel<ArrayList<UserSettingBean>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<UserSettingBean>>> call, Response<ResponseModel<ArrayList<UserSettingBean>>> response) {
                            if (response.isSuccessful() && response.body().isResult()) {
                                ArrayList<UserSettingBean> data = response.body().getData();
                                // Only the first element of the returned list is used. A null or
                                // empty list yields null, which setSetting ignores, leaving the
                                // boxes unchanged.
                                UserSettingBean setting = (data == null || data.isEmpty()) ? null : data.get(0);
                                // setChecked does not trigger the click listener, so loading the
                                // settings sends nothing back unless phone notifications are off.
                                setSetting(setting);
                            } else {
                                UtilsBuddypass.showMessage(NotificationDrawerActivity.this,
                                        RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<UserSettingBean>>> call, Throwable t) {
                            UtilsBuddypass.showServiceResponseErrorMessage(NotificationDrawerActivity.this);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(this,
                    getString(R.string.NETWORK_NOT_AVAILABLE));
        }

    }

    @Override
    public void onClick(View v) {
        // By the time a click listener runs, the checkbox has already toggled, so isChecked is the
        // new state the user chose. Ids other than the six boxes go to the superclass handler.
        switch (v.getId()) {
            case R.id.cb_chat:
            case R.id.cb_invitation:
            case R.id.cb_friends_near_by:
            case R.id.comments_emails:
            case R.id.interested_email_notifications:
            case R.id.show_invitation_reminders:
                CheckBox chk = (CheckBox) v;
                onCheckedChanged(chk, chk.isChecked());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * OK opens the app's system details screen, where notifications can be switched back on.
     * Cancel just closes the dialog.
     */
    private void showNotifDialog() {
        DialogUtils.showOkCancelWithCallback(this, getString(R.string.buddypass),
                getString(R.string.please_enable_notifications_on_phone), getString(R.string.lbl_ok),
                getString(R.string.lbl_cancel), new DialogUtils.DialogListener() {

                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        UtilsBuddypass.startInstalledAppDetailsActivity(NotificationDrawerActivity.this);
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                    }
                });
    }

    /**
     * The network is checked first: when offline, the box is flipped back and nothing is sent.
     * Only the three push boxes are gated on the phone's notification setting, while the email
     * boxes and the reminder box are sent regardless.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (ValidationUtils.isNetworkAvailable(this)) {
            boolean isNotificationsDisabled = false;
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                isNotificationsDisabled = true;
            }
            switch (buttonView.getId()) {
                case R.id.cb_chat:
                    // With phone notifications blocked, the box is forced off and the user is
                    // prompted instead of a request being sent.
                    if (isNotificationsDisabled) {
                        mCbChat.setChecked(false);
                        showNotifDialog();
                    } else {
                        // Example: ticking the chat box gives isChecked true, so isChat is "0" and
                        // the other three fields go out as empty strings.
                        setChatInvitationNotificationService(isChecked ? "0" : "1", "", "", "");
                    }
                    break;
                case R.id.cb_invitation:
                    if (isNotificationsDisabled) {
                        mCbInvitation.setChecked(false);
                        showNotifDialog();
                    } else {
                        setChatInvitationNotificationService("", isChecked ? "0" : "1", "", "");
                    }
                    break;
                case R.id.cb_friends_near_by:
                    if (isNotificationsDisabled) {
                        mCbFriendsNearBy.setChecked(false);
                        showNotifDialog();
                    } else {
                        setNotifyOtherAndFriendNearbyService("", isChecked ? "0" : "1");
                    }
                    break;
                case R.id.comments_emails:
                    // Argument order matters here: comment emails are the fourth parameter and
                    // interested emails the third, the reverse of the order in which the two boxes
                    // are handled here.
                    setChatInvitationNotificationService("", "", "", isChecked ? "0" : "1");
                    break;
                case R.id.interested_email_notifications:
                    setChatInvitationNotificationService("", "", isChecked ? "0" : "1", "");
                    break;
                case R.id.show_invitation_reminders:
                    setInvitationReminderService(isChecked);
                    break;
            }
        } else {
            // revert the toggle since the change cannot be sent
            buttonView.setChecked(!isChecked);
            UtilsBuddypass.showMessage(this,
                    getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Sends the reminder choice and, on success, mirrors it into local preferences.
     */
    private void setInvitationReminderService(boolean isShowInvitationReminders) {

        // Blocks further taps while the request is pending. It is re-enabled when the response
        // or failure arrives.
        mCbShowInvitationReminder.setEnabled(false);

        SharedPreferences sPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        String userId = sPrefs.getString(
                getString(R.string.PREF_KEY_USER_ID),
                "-1");

        // This repeats the caller's network check. If the check fails, the box has to be
        // re-enabled in this branch, because no callback will run to do it.
        if (ValidationUtils.isNetworkAvailable(this)) {

            progressDialog.show();

            RESTClient.getInstance().getUserService()
                    .setInvitationReminder(new UserInvitationReminderSM(userId, isShowInvitationReminders ? "0" : "1")).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    mCbShowInvitationReminder.setEnabled(true);
                    if (response.isSuccessful() && response.body().isResult()) {

                        SharedPreferences sPrefs = PreferenceManager
                                .getDefaultSharedPreferences(NotificationDrawerActivity.this);

                        // The saved value is read from the checkbox, not from the argument. The
                        // two agree because the box stays disabled while the request is pending.
                        // Turning reminders on also resets the last-launch time to 0.
                        if (mCbShowInvitationReminder.isChecked())
                            UtilsBuddypass.setLastLaunchApp(getApplicationContext(), 0L);
                        UtilsBuddypass.setPreference(sPrefs, ConstantsBuddypass.IS_SHOW_INVITATION_REMINDERS,
                                mCbShowInvitationReminder.isChecked() ? "0" : "1");
                    } else {
                        UtilsBuddypass.showMessage(NotificationDrawerActivity.this,
                                RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    mCbShowInvitationReminder.setEnabled(true);
                    UtilsBuddypass.showServiceResponseErrorMessage(NotificationDrawerActivity.this);
                }
            });
        } else {
            mCbShowInvitationReminder.setEnabled(true);
            UtilsBuddypass.showMessage(this,
                    getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            // Highlights the inherited mNotification view and passes 56 to setViewRightPadding for
            // the title.
            setViewActive(mNotification);
            setSupportActionBar(toolbar);
            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(R.string.lbl_Notification);
            setViewRightPadding(tvTitle, 56);
        }
    }

    /**
     * Changes the nearby-friend push setting, and the calls in this class always pass the first
     * argument empty. A successful response shows nothing; only a rejected response or a failure
     * produces a message.
     */
    public void setNotifyOtherAndFriendNearbyService(String isNotifyOther,
                                                     String friendNearby) {
        SharedPreferences sPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        String userId = sPrefs.getString(
                getString(R.string.PREF_KEY_USER_ID),
                "-1");

        if (ValidationUtils.isNetworkAvailable(this)) {
            progressDialog.show();

            RESTClient.getInstance().getUserService()
                    .setNotifyOtherAndFriendNearby(new UserOtherAndFriendNearbySM(userId, isNotifyOther, friendNearby)).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    if (!response.isSuccessful() || !response.body().isResult()) {
                        UtilsBuddypass.showMessage(NotificationDrawerActivity.this,
                                RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(NotificationDrawerActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this,
                    getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Each caller fills one or two fields and leaves the rest as empty strings. The parameters map
     * to chat, invitation, interested emails and comment emails, in that order.
     */
    public void setChatInvitationNotificationService(String isChat,
                                                     String isInvitationOn, String isInterestedEmail, String isCommentEmail) {
        SharedPreferences sPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        String userId = sPrefs.getString(
                getString(R.string.PREF_KEY_USER_ID),
                "-1");

        if (ValidationUtils.isNetworkAvailable(this)) {

            progressDialog.show();
            RESTClient.getInstance().getUserService()
                    .setChatInvitationNotification(new UserChatInvitationNotificationSM(userId, isChat, isInvitationOn,
                            isInterestedEmail, isCommentEmail)).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    if (!response.isSuccessful() || !response.body().isResult()) {
                        UtilsBuddypass.showMessage(NotificationDrawerActivity.this,
                                RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(NotificationDrawerActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this,
                    getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * A null setting leaves everything untouched. After the boxes are filled,
     * checkNotificationSettings may switch the push boxes off again and send that change, so
     * loaded push settings are not left on while the phone blocks notifications.
     */
    private void setSetting(UserSettingBean setting) {
        if (setting != null) {
            userSetting = setting;

            mCbChat.setChecked(setting.isChatPush());
            mCbInvitation.setChecked(setting.isInvitationPush());
            mCbFriendsNearBy.setChecked(setting.isFriendsNearby());

            mCommentEmails.setChecked(setting.isCommentsEmail());
            mInterestedEmails.setChecked(setting.isInterestedEmail());

            mCbShowInvitationReminder.setChecked(setting
                    .isShowInvitationReminders());
            checkNotificationSettings();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the user changes the notification
        // permission in the system screen opened by showNotifDialog. On the first resume the
        // settings may not have loaded yet, so the boxes are unchecked and nothing is sent.
        checkNotificationSettings();
    }

    // turn off push settings on the server when notifications are disabled on the phone
    private void checkNotificationSettings() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Chat and invitation are cleared together in one request. Example: with chat checked
            // and invitation unchecked, both end up unchecked, and isChat "1" and isInvitationOn
            // "1" are sent.
            if (mCbChat.isChecked() || mCbInvitation.isChecked()) {
                mCbChat.setChecked(false);
                mCbInvitation.setChecked(false);
                setChatInvitationNotificationService("1", "1", "", "");
            }
            // The nearby box is handled separately because it uses a different service call.
            if (mCbFriendsNearBy.isChecked()) {
                mCbFriendsNearBy.setChecked(false);
                setNotifyOtherAndFriendNearbyService("", "1");
            }
        }
    }
}
