/*
 * Base screen for the app's activities: it reacts to push messages, calls the friend-request,
 * open-app and logout REST endpoints, runs runtime-permission checks before photo or video
 * capture, and shows tutorial overlays and simple dialogs. onCreate stores the newest activity in
 * a static field, and push handling and several REST callbacks use that field to reach whichever
 * screen is current. Push handling starts in showSlidingNotificationFromTop, which dispatches on
 * the message type to dialogs, REST calls and refresh methods of the subclass that is showing.
 * Media options go through onDialogOptionClick, which stores the chosen option, requests one
 * missing permission at a time, and runs the option again from onRequestAccessPermissionResult
 * after each grant. The permission flags are static, so a grant recorded by one screen is visible
 * to every other screen.
 */
package com.ta.buddypass;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.ta.buddypass.bean.Badges;
import com.ta.buddypass.bean.PushMsg;
import com.ta.buddypass.interfaces.OnCloseDialogListener;
import com.ta.buddypass.interfaces.OnDialogOptionClickListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.UserConfirmCreateFriendSM;
import com.ta.buddypass.rest.servermodels.UserFriendSM;
import com.ta.buddypass.services.GcmIntentService;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.Lg;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also acts as the media-option listener, so a chooser can pass the user's choice here, and this
 * class gates it behind permission checks before starting capture or a picker.
 */
public class BaseActivity extends AppCompatActivity implements OnDialogOptionClickListener<AppCompatActivity> {
    /**
     * Most recently created activity, set in onCreate; push handlers and the friend-request
     * callbacks use it even when it is not the activity running the code.
     */
    private static BaseActivity instance;
    public static final int REQUEST_CODE_ADDFRIEND = 800;
    /**
     * Static, so it holds the focus state reported by whichever BaseActivity last gained or lost
     * window focus.
     */
    public static boolean isWindowFocused = false;
    /**
     * Unread-chat badge view from the menu action view; it stays null until initChatMenuItem or
     * the setter assigns it, and the chat push branch checks for null before using it.
     */
    private TextView mChatMessageCounter;
    /**
     * Created in onCreate and made non-cancelable, so subclasses can show and hide it around their
     * own work without the user dismissing it.
     */
    protected ProgressDialog progressDialog;
    public static final int PERMISSION_RECORD_AUDIO_REQUEST_CODE = 20;
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 21;
    public static final int PERMISSION_GALLERY_REQUEST_CODE = 22;
    public static final int PERMISSION_CONTACTS_REQUEST_CODE = 23;
    public static final int PERMISSION_GPS_REQUEST_CODE = 24;


    /**
     * Appended directly to the server message, which is why it starts with a space, e.g. "Invited
     * to dinner." becomes "Invited to dinner. Do you want to add this event to your calendar?".
     */
    private static final String doYouWantToAdd = " Do you want to add this event to your calendar?";

    public static boolean isRequestIsAccessRecordAudio() {
        return requestIsAccessRecordAudio;
    }

    public static void setRequestIsAccessRecordAudio(boolean requestIsAccess) {
        BaseActivity.requestIsAccessRecordAudio = requestIsAccess;
    }

    /**
     * Static permission flags start false, so on Android M and later the first media option checks
     * the real state; requestMultiplePermissions and onRequestPermissionsResult then overwrite
     * them.
     */
    protected static boolean requestIsAccessRecordAudio;
    protected static boolean requestIsAccessCamera;
    protected static boolean requestIsAccessGallery;
    protected static boolean requestIsAccessContacts;

    /**
     * The last media option and its activity, kept so onRequestAccessPermissionResult can run the
     * option again once a permission is granted.
     */
    private OnDialogOptionClickListener.DialogEnum dialogOptionCode;
    private AppCompatActivity activity;
    /**
     * True from ACTION_DOWN until the gesture moves more than once; dispatchTouchEvent uses it to
     * tell a tap from a scroll.
     */
    private boolean isEvenTouch;
    /**
     * MOVE events counted since the last ACTION_DOWN.
     */
    private int moveCount = 0;

    /**
     * Sets up the Facebook SDK, the screen transition, the default font and the shared progress
     * dialog, then registers this activity as the current instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before any screen runs, because logout later calls
        // LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        // Any exception from the font update, such as a missing layout parent, is logged and
        // ignored so that screen creation goes on.
        try {
            FontsUtils.updateFonts(findViewById(R.id.row_layout_parent),
                    FontsUtils.getHelverticaNeue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each new activity replaces the previous one here; the field is not restored when the
        // user returns to an older activity.
        instance = this;
        progressDialog = UtilsBuddypass.showProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    /**
     * Tells the server the app was opened whenever a screen resumes, then marks the app as not
     * paused.
     */
    @Override
    protected void onResume() {
        String userid = UtilsBuddypass.getOwnUserId();
        // An own id of "-1" skips the open-app call; any other value is sent.
        if (!"-1".equals(userid)) {
            callOpenAppService(userid);
        }
        // Paired with the "1" written in onPause, the APP_ON_PAUSE preference is "0" only between
        // a resume and the next pause of some BaseActivity.
        UtilsBuddypass.setPreference(PreferenceManager.getDefaultSharedPreferences(this), "APP_ON_PAUSE", "0");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            this.overridePendingTransition(R.anim.slide_out_from_left,
                    R.anim.slide_in_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes over the hardware back key and returns true, so the framework does not also handle it;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag;
        // A repeat count of 0 means holding the key down triggers back only once, not on every
        // auto-repeat.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // When this activity is EditProfileActivity, back is diverted to checkPhotoCondition
            // and the screen is not closed here.
            if (this instanceof EditProfileActivity) {
                EditProfileActivity editProfileActivity = (EditProfileActivity) this;
                editProfileActivity.checkPhotoCondition();
            } else {
                onBackPressed();
                this.overridePendingTransition(R.anim.slide_out_from_left,
                        R.anim.slide_in_to_left);
            }

            // The key is reported as consumed in both branches, including EditProfileActivity
            // where the screen stays open.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Returns the activity stored by the last onCreate or setInstance call, or null if neither has
     * run.
     */
    public static BaseActivity getInstance() {
        return instance;
    }

    public static void setInstance(BaseActivity instance) {
        BaseActivity.instance = instance;
    }

    /**
     * Mirrors the focus change into the static flag before passing it on.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Routes a push message by its type, compared case-insensitively, to a dialog, a REST call or
     * a refresh of the current subclass screen; a type that matches no branch only updates the
     * badges.
     */
    public void showSlidingNotificationFromTop(PushMsg pushMsg) {
        // Badge counts from the push replace the global badge state before any branch runs, so the
        // chat counter below reads fresh values.
        if (pushMsg != null && pushMsg.getBadgeModel() != null) {
            setBadges(pushMsg.getBadgeModel());
        }

        // Every branch also requires a stored instance, so no dialog is shown before any
        // BaseActivity has been created.
        if ("chat".equalsIgnoreCase(pushMsg.getType()) && getInstance() != null) {
            if (this instanceof ActionBarSuperActivity && mChatMessageCounter != null) {
                mChatMessageCounter.setVisibility(View.VISIBLE);
                mChatMessageCounter.setText(BadgeUtils.getBadgesInstance().getUnreadChatsCount());
            }
            if (this instanceof ConversationsActivity) {
                ConversationsActivity conversationsActivity = (ConversationsActivity) this;
                if (conversationsActivity.isChatExist(pushMsg.getChatId())) {
                    conversationsActivity.changeConversationCounter(pushMsg.getChatId(), pushMsg.getText(), pushMsg.getUnreadMessagesCount());
                } else {
                    conversationsActivity.updateChats();
                }
            }
            // Rebuilds the options menu so the menu's chat badge is drawn again from the updated
            // counts.
            invalidateOptionsMenu();
        } else if ("createFriend".equalsIgnoreCase(pushMsg.getType()) && getInstance() != null) {
            if (this instanceof ContactsActivity) {
                ((ContactsActivity) this).updateUserLists();
            }
            // A plain friend request refreshes the contacts lists first, then asks the user to
            // accept or decline.
            showMessageAddFriend("Add friend", pushMsg);
        } else if ("createFriendchat".equalsIgnoreCase(pushMsg.getType()) && getInstance() != null) {
            showAddFriendDialog("Add friend", pushMsg);
        } else if ("acceptRequest".equalsIgnoreCase(pushMsg.getType()) && getInstance() != null) {

            // Refreshes the stored instance, which can be a different screen than this one, when
            // it is the contacts screen.
            if (BaseActivity.instance instanceof ContactsActivity) {
                ContactsActivity activity = (ContactsActivity) BaseActivity.instance;
                activity.updateUserLists();
            }
            if (this instanceof MyProfileActivity) {
                ((MyProfileActivity) this).callWebServiceForMyProfileData();
            }
            showMessageAccept("Accept Request", pushMsg);
        } else if (("invitation".equalsIgnoreCase(pushMsg.getType()) ||
                "invitation_updated".equalsIgnoreCase(pushMsg.getType())) &&
                getInstance() != null) {
            // Starts at -1 so a missing event or an unparseable date (both end in the catch) falls
            // through to the plain message; e.g. "12345" parses to 12345 > 0 and shows the
            // calendar prompt.
            long time = -1;
            try {
                time = Long.parseLong(pushMsg.getEvent().getDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With an event, a positive date offers to add it to the calendar; otherwise only the
            // server message is shown.
            if (pushMsg.getEvent() != null) {
                if (time > 0) {
                    DialogUtils.showDialogEventAddToCalendar(pushMsg.getMessage() +
                            doYouWantToAdd, this, pushMsg.getEvent(), null);
                } else {
                    showMessageAccept(this.getString(R.string.buddypass), pushMsg);
                }
            } else {
                showMessageAccept(getString(R.string.buddypass), pushMsg);
            }
            // Runs for both invitation types whatever dialog was chosen, so an open invitation
            // list reloads.
            updateInvitationScreen();
        } else if (("add_invitation_to_my_events".equalsIgnoreCase(pushMsg.getType()) ||
                "accept_invitation_request".equalsIgnoreCase(pushMsg.getType()) ||
                "delete_invitation".equalsIgnoreCase(pushMsg.getType())) &&
                getInstance() != null) {
            if (pushMsg.getEvent() != null) {
                // Here a failed parse leaves 0, unlike the -1 above; this default decides the
                // add_invitation_to_my_events case below.
                long time = 0;
                try {
                    time = Long.parseLong(pushMsg.getEvent().getDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // accept_invitation_request follows the same calendar-or-message rule as the
                // invitation branch.
                if ("accept_invitation_request".equalsIgnoreCase(pushMsg.getType())) {
                    if (time > 0) {
                        DialogUtils.showDialogEventAddToCalendar(pushMsg.getMessage() + doYouWantToAdd, this, pushMsg.getEvent(), null);
                    } else {
                        showMessageAccept(this.getString(R.string.buddypass), pushMsg);
                    }
                } else if ("add_invitation_to_my_events".equalsIgnoreCase(pushMsg.getType())) {
                    // The event details dialog appears only when the date is "0" or fails to
                    // parse; a positive date shows nothing, and delete_invitation with an event
                    // shows no dialog either.
                    if (time == 0) {
                        DialogUtils.showDialogOpenEventDetails(this, pushMsg.getEvent(), pushMsg.getMessage(), null);
                    }
                }
            } else {
                showMessageAccept(this.getString(R.string.buddypass), pushMsg);
            }
            updateInvitationScreen();
        } else if (getInstance() != null && "changed_user_payed_status_in_category".equalsIgnoreCase(pushMsg.getType())) {
            if (this instanceof CustomCategoryDetailActivity) {
                CustomCategoryDetailActivity activity = (CustomCategoryDetailActivity) this;
                // Refreshes only when the detail screen has a non-empty category id that equals
                // the pushed id, ignoring case.
                if (activity.getCustomCategoryId().length() > 0 &&
                        pushMsg.getCategoryId().equalsIgnoreCase(activity.getCustomCategoryId())) {
                    activity.getCategoryBean(pushMsg.getCategoryId(), true);
                }
            }
        } else if (getInstance() != null && ("new_user_in_custom_category".equalsIgnoreCase(pushMsg.getType()) ||
                "become_admin_in_category".equalsIgnoreCase(pushMsg.getType()) ||
                "become_regular_user_in_category".equalsIgnoreCase(pushMsg.getType()) ||
                "someone_change_his_submit_status_in_category".equalsIgnoreCase(pushMsg.getType()) ||
                "admin_change_someones_submit_status_in_category".equalsIgnoreCase(pushMsg.getType()) ||
                "changed_your_submit_status_in_category".equalsIgnoreCase(pushMsg.getType()) ||
                "changed_your_submit_status_in_category_by_admin".equalsIgnoreCase(pushMsg.getType()))) {
            if (this instanceof HomeNavigationActivity) {
                HomeNavigationActivity act = (HomeNavigationActivity) this;
                // The home screen reloads its content, since membership and role changes can alter
                // what it lists.
                act.initHome(false);
            } else if (this instanceof CustomCategoryDetailActivity) {
                CustomCategoryDetailActivity activity = (CustomCategoryDetailActivity) this;
                if (activity.getCustomCategoryId().length() > 0 &&
                        pushMsg.getCategoryId().equalsIgnoreCase(activity.getCustomCategoryId())) {
                    activity.getCategoryBean(pushMsg.getCategoryId(), true);
                }
            }
            showMessageAccept(getString(R.string.buddypass), pushMsg);
        } else if (getInstance() != null && "category_kick".equalsIgnoreCase(pushMsg.getType())) {
            if (this instanceof HomeNavigationActivity) {
                HomeNavigationActivity act = (HomeNavigationActivity) this;
                act.initHome(false);
            } else if (this instanceof CustomCategoryActivity) {
                CustomCategoryActivity act = (CustomCategoryActivity) this;
                act.getCustomCategoryList(-1, false);
            }
            // A kick refreshes the home or category list at once, but leaves an open detail screen
            // only after the user presses OK.
            showMessageAcceptCallback(getString(R.string.buddypass), pushMsg, new DialogUtils.DialogListener() {
                @Override
                public void onDialogOK(DialogInterface dialog) {
                    // Goes back to the groups list only when the open detail screen shows the
                    // category the user was removed from.
                    if (BaseActivity.this instanceof CustomCategoryDetailActivity) {
                        CustomCategoryDetailActivity activity = (CustomCategoryDetailActivity) BaseActivity.this;
                        if (activity.getCustomCategoryId().length() > 0 &&
                                pushMsg.getCategoryId().equalsIgnoreCase(activity.getCustomCategoryId())) {
                            activity.onBackToGroups();
                        }
                    }
                }

                @Override
                public void onDialogCancel(DialogInterface dialog) {
                    //do nothing
                }
            });
        } else if (getInstance() != null && "category_updated".equalsIgnoreCase(pushMsg.getType())) {
            if (this instanceof HomeNavigationActivity) {
                HomeNavigationActivity act = (HomeNavigationActivity) this;
                act.initHome(false);
            } else if (this instanceof CustomCategoryDetailActivity) {
                CustomCategoryDetailActivity activity = (CustomCategoryDetailActivity) this;
                if (activity.getCustomCategoryId().length() > 0 &&
                        pushMsg.getCategoryId().equalsIgnoreCase(activity.getCustomCategoryId())) {
                    activity.getCategoryBean(pushMsg.getCategoryId(), true);
                }
            }
            showMessageAccept(getString(R.string.buddypass), pushMsg);
        } else if (getInstance() != null && ("comment".equalsIgnoreCase(pushMsg.getType()) ||
                "post_like".equalsIgnoreCase(pushMsg.getType()))) {
            if (this instanceof ActionBarSuperActivity) {
                ActionBarSuperActivity act = (ActionBarSuperActivity) this;
                // Screens with the shared action bar reload their badges from the server; the two
                // invitation screens reload the event's comments instead.
                act.callBadgesApi();
            } else if (this instanceof InvitationReceivedDetailsActivity) {
                InvitationReceivedDetailsActivity activity = (InvitationReceivedDetailsActivity) this;
                activity.updateEventComments();
            } else if (this instanceof InvitationCreateActivity) {
                InvitationCreateActivity activity = (InvitationCreateActivity) this;
                activity.updateEventComments();
            }
            // The title here is the literal "Now", not the app name used in other branches.
            showMessageAccept("Now", pushMsg);
        }
    }

    private void updateInvitationScreen() {
        if (this instanceof InvitationLIstActivity) {
            InvitationLIstActivity invitationActivity = (InvitationLIstActivity) this;
            invitationActivity.update();
        }
    }

    /**
     * Shows the push message in a one-button dialog; an empty message shows nothing, after it is
     * logged.
     */
    void showMessageAccept(String title, PushMsg obj) {
        String message = obj.getMessage();
        Log.e("MESSAGE", message);
        if (!message.isEmpty()) {
            DialogUtils.showOkCancelWithCallback(this, title, message, "Ok", "", new DialogUtils.DialogListener() {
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
    }

    /**
     * Like showMessageAccept but lets the caller react to the buttons, and shows the dialog even
     * when the message is empty.
     */
    void showMessageAcceptCallback(String title, PushMsg obj, final DialogUtils.DialogListener dialogListener) {
        Log.e("MESSAGE", obj.getMessage());
        DialogUtils.showOkCancelWithCallback(this, title, obj.getMessage(), "Ok", "", new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                // The caller's listener runs before the dialog is dismissed, so it still gets a
                // live DialogInterface.
                dialogListener.onDialogOK(dialog);
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialogListener.onDialogCancel(dialog);
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks whether to accept an incoming friend request; yes calls createFriend and no calls
     * cancelFriendRequest, both with the sender's friend id.
     */
    void showMessageAddFriend(String title, final PushMsg obj) {
        final String userId = UtilsBuddypass.getOwnUserId();
        DialogUtils.showOkCancelWithCallback(this, title, obj.getMessage(), this.getString(R.string.lbl_yes), this.getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                // The list refresh and friend counter update below run right away, before this
                // asynchronous request returns; updateReceivedFriendRequest refreshes again on
                // success.
                callAddFriendWebService(userId, obj.getFriend_id());
                dialog.dismiss();
                if (BaseActivity.instance instanceof ContactsActivity) {
                    ContactsActivity activity = (ContactsActivity) BaseActivity.instance;
                    activity.updateUserLists();
                }
                if (BaseActivity.this instanceof ActionBarSuperActivity) {
                    ActionBarSuperActivity activity = (ActionBarSuperActivity) BaseActivity.this;
                    activity.setFriendCounter();
                }
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                // Declining sends the cancel call, then updates the counter and the contacts lists
                // the same way accepting does.
                callCancelFriendRequest(userId, obj.getFriend_id());
                dialog.dismiss();
                if (BaseActivity.this instanceof ActionBarSuperActivity) {
                    ActionBarSuperActivity activity = (ActionBarSuperActivity) BaseActivity.this;
                    activity.setFriendCounter();
                }
                if (BaseActivity.instance instanceof ContactsActivity) {
                    ContactsActivity activity = (ContactsActivity) BaseActivity.instance;
                    activity.updateUserLists();
                }
            }
        });
    }

    /**
     * Convenience overload that fills in the logged-in user's id.
     */
    public void callAddFriendWebService(String friendId) {
        String userid = UtilsBuddypass.getOwnUserId();
        callAddFriendWebService(userid, friendId);
    }

    /**
     * Convenience wrapper that fills in the logged-in user's id before cancelling.
     */
    public void callCancelFriendWebService(String friendId) {
        String userid = UtilsBuddypass.getOwnUserId();
        callCancelFriendRequest(userid, friendId);
    }

    /**
     * Reports an app open to the server; a successful response is ignored, and only a failure or
     * missing network is shown to the user.
     */
    public void callOpenAppService(String userid) {
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().openAppEntry(new BaseUserSM(userid)).enqueue(new retrofit2.Callback<ResponseModel<List<Object>>>() {
                @Override
                public void onResponse(Call<ResponseModel<List<Object>>> call, Response<ResponseModel<List<Object>>> response) {

                }

                @Override
                public void onFailure(Call<ResponseModel<List<Object>>> call, Throwable t) {
                    // Failures during the splash screen are not shown, so a server problem does
                    // not interrupt startup with an error.
                    if (!(BaseActivity.this instanceof SplashActivity)) {
                        UtilsBuddypass.showServiceResponseErrorMessage(BaseActivity.getInstance());
                    }
                }
            });
        } else {
            // Shown on the stored instance rather than this activity, so it lands on whichever
            // screen was created last.
            UtilsBuddypass.showMessage(BaseActivity.getInstance(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Sends a createFriend request; success needs both an HTTP success and a true result flag in
     * the body, and anything else shows the server's error message.
     */
    public void callAddFriendWebService(String userid, final String friendId) {
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().createFriend(new UserFriendSM(userid, friendId)).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    ResponseModel<Object> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        // On success the request is removed from the contacts screen's received
                        // list, and an open own profile reloads its data.
                        updateReceivedFriendRequest(friendId);
                        if (BaseActivity.this instanceof MyProfileActivity) {
                            MyProfileActivity activity = (MyProfileActivity) BaseActivity.this;
                            activity.callWebServiceForMyProfileData();
                        }
                    } else {
                        UtilsBuddypass.showMessage(BaseActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(BaseActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(BaseActivity.getInstance(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Handles a friend request that arrived in chat: yes confirms it with status "1", no cancels
     * it.
     */
    void showAddFriendDialog(String title, final PushMsg obj) {
        final String userId = UtilsBuddypass.getOwnUserId();
        DialogUtils.showOkCancelWithCallback(this, title, obj.getMessage(), this.getString(R.string.lbl_yes), this.getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                // The confirm call reports errors only; the user gets no feedback on success.
                callConfirmWebservice(userId, obj.getFriend_id(), "1");
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                callCancelFriendRequest(userId, obj.getFriend_id());
                dialog.dismiss();
            }
        });
    }

    /**
     * Cancels or declines a friend request; on success it shows the server's message and removes
     * the request from the contacts list.
     */
    public void callCancelFriendRequest(String userId, final String friendId) {
        // The network check uses the stored instance as its context, not this activity.
        if (ValidationUtils.isNetworkAvailable(getInstance())) {
            RESTClient.getInstance().getUserService().cancelFriendRequest(new UserFriendSM(userId, friendId)).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    ResponseModel<Object> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        UtilsBuddypass.showMessage(BaseActivity.this, responseModel.getMessage());
                        updateReceivedFriendRequest(friendId);
                    } else {
                        UtilsBuddypass.showMessage(BaseActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(BaseActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(BaseActivity.getInstance(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Acts on the stored instance, not this activity, and does nothing unless that instance is the
     * contacts screen.
     */
    void updateReceivedFriendRequest(String frindId) {
        if (BaseActivity.instance instanceof ContactsActivity) {
            ContactsActivity activity = (ContactsActivity) BaseActivity.instance;
            // Removes the handled request from the fragment's list, then recounts the friend
            // badge.
            activity.getContactsFragment().updateFriendRequestListAfterAcceptingOrDecline(frindId);
            activity.setFriendCounter();
        }
    }

    /**
     * Sends the friend confirmation with the given status string; callers here pass "1".
     */
    protected void callConfirmWebservice(String userid, String frindid, String status) {
        if (ValidationUtils.isNetworkAvailable(getInstance())) {
            RESTClient.getInstance().getUserService().confirmCreateFriend(new UserConfirmCreateFriendSM(userid, frindid, status)).enqueue(new retrofit2.Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    ResponseModel<Object> responseModel = response.body();
                    // Shows the server error when either the HTTP call or the result flag fails;
                    // success is silent.
                    if (!response.isSuccessful() || !responseModel.isResult()) {
                        UtilsBuddypass.showMessage(BaseActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(BaseActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(BaseActivity.getInstance(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * One-button notice shown after an account is deleted.
     */
    public void showThanksDialog() {
        DialogUtils.showOkCancelWithCallback(this, getString(R.string.app_name),
                getString(R.string.alert_after_delete_account), this.getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {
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
     * Shows a full-screen tutorial image; a tap anywhere on the layout dismisses it and then calls
     * the optional listener.
     */
    public void showTute(@DrawableRes int resId, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = getLayoutInflater().inflate(R.layout.home_tute, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tuteImageView);
        imageView.setBackgroundResource(resId);
        dialog.setContentView(view);
        // Back can close the tutorial too, but that path skips the click listener, so the callback
        // runs only after a tap.
        dialog.setCancelable(true);
        dialog.show();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Shows a floating tutorial image at pixel offset x, y from the window's top-left corner; the
     * optional listener runs when it closes.
     */
    public void showNewTutes(int x, int y, @DrawableRes int resId, @Nullable final OnCloseDialogListener onClickListener) {
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(resId);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FloatingDialogTheme);
        builder.setView(imageView);
        final AlertDialog dialog = builder.create();
        // Must run before show, since window features cannot change once the dialog is displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            // With START|TOP gravity, x and y are measured from the top-left, so (0, 0) puts the
            // image in the corner.
            wmlp.x = x;
            wmlp.y = y;
            wmlp.gravity = Gravity.START | Gravity.TOP;
            dialog.getWindow().setAttributes(wmlp);
        }
        // The dismiss listener fires on every way of closing (a tap, back, a touch outside), so
        // onCloseDialog runs once for each time the tutorial is shown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onClickListener != null) {
                    onClickListener.onCloseDialog();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.show();


        // Tapping the image itself closes the tutorial.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Two-button dialog in which cancel only closes and OK runs the caller's listener.
     */
    public void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.lbl_ok), okListener)
                .setNegativeButton(getString(R.string.lbl_cancel), null)
                .create()
                .show();
    }

    /**
     * Checks one permission, chosen by request code, records the result in the matching flag, and
     * either asks the system for it or reports it as granted at once; checkSelfPermission needs
     * Android M or later, and the callers below check the version before calling.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestMultiplePermissions(int requestCode) {
        // For an unknown code this stays 0, the value of PERMISSION_GRANTED, so the method goes
        // straight to onRequestAccessPermissionResult, which ignores unknown codes.
        int permission = 0;
        String[] permissionArray = null;

        switch (requestCode) {
            case PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                permission = this.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                permissionArray = new String[]{Manifest.permission.RECORD_AUDIO};
                // Stores whether the permission is already granted, so the next option check skips
                // this request.
                requestIsAccessRecordAudio = permission != PackageManager.PERMISSION_GRANTED ? false : true;
                break;
            case PERMISSION_CAMERA_REQUEST_CODE:
                permission = this.checkSelfPermission(Manifest.permission.CAMERA);
                permissionArray = new String[]{Manifest.permission.CAMERA};
                requestIsAccessCamera = permission != PackageManager.PERMISSION_GRANTED ? false : true;
                break;
            case PERMISSION_GALLERY_REQUEST_CODE:
                permission = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestIsAccessGallery = permission != PackageManager.PERMISSION_GRANTED ? false : true;
                break;
            case PERMISSION_CONTACTS_REQUEST_CODE:
                permission = this.checkSelfPermission(Manifest.permission.READ_CONTACTS);
                permissionArray = new String[]{Manifest.permission.READ_CONTACTS};
                requestIsAccessContacts = permission != PackageManager.PERMISSION_GRANTED ? false : true;
                break;
            case PERMISSION_GPS_REQUEST_CODE:
                permission = this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                // Location state lives in GPSTracker, not in a flag on this class.
                GPSTracker gpsTracker = GPSTracker.getInstance();
                gpsTracker.setGpsPermissionGranted((permission != PackageManager.PERMISSION_GRANTED ? false : true));
                break;
            default:
                break;
        }

        // Each request asks for a single permission; the answer arrives later in
        // onRequestPermissionsResult.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissionArray, requestCode);
        } else {
            onRequestAccessPermissionResult(requestCode);
        }
    }

    /**
     * Handles the system's answer: it stores the grant in the matching flag, then either continues
     * the pending media option or explains the denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("TAG", "onRequestPermissionsResult requestCode" + requestCode + ", permissions" + permissions.length);

        boolean isAccess = false;
        String message = "";
        // An empty result, such as an interrupted request, changes nothing and shows nothing.
        if (grantResults.length != 0) {
            // Only one-entry results are read; a longer array leaves isAccess false and is treated
            // as a denial.
            if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isAccess = true;
                } else {
                    isAccess = false;
                }
            }

            switch (requestCode) {
                case PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                    message = "Sorry, camera will not available";
                    requestIsAccessRecordAudio = isAccess;
                    break;
                case PERMISSION_CAMERA_REQUEST_CODE:
                    message = "Sorry, camera will not available";
                    requestIsAccessCamera = isAccess;
                    break;

                case PERMISSION_GALLERY_REQUEST_CODE:
                    message = "Sorry, gallery will not available";
                    requestIsAccessGallery = isAccess;
                    break;

                case PERMISSION_CONTACTS_REQUEST_CODE:
                    message = "Sorry, contacts will not available";
                    requestIsAccessContacts = isAccess;
                    break;
                case PERMISSION_GPS_REQUEST_CODE:
                    message = "Sorry, GPS will not available";
                    GPSTracker gpsTracker = GPSTracker.getInstance();
                    gpsTracker.setGpsPermissionGranted(isAccess);
                    break;
                // Codes not issued by this class stop here, before any callback or message.
                default:
                    return;
            }

            // A grant continues the pending option; a denial first gives subclasses their hook,
            // then explains.
            if (isAccess) {
                onRequestAccessPermissionResult(requestCode);
            } else {
                onRequestDeclinePermissionResult(requestCode);
                // When no rationale should be shown, for example after the user picked "don't ask
                // again", the user is offered the app's settings page; otherwise the short message
                // for that permission is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showMessageOKCancel("For using the app you need to allow access " + permissions[0] + ". Would you like to open settings to turn on?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" URI tells the settings screen to open this app's own
                            // details page.
                            Uri uri = Uri.fromParts("package", BaseActivity.this.getPackageName(), null);
                            intent.setData(uri);
                            BaseActivity.this.startActivity(intent);
                        }
                    });
                } else {
                    UtilsBuddypass.showMessage(this, message);
                }
            }
        }
    }

    /**
     * Hook for subclasses; the base class does nothing on a denial.
     */
    protected void onRequestDeclinePermissionResult(int requestCode) {

    }

    /**
     * After a camera, storage or audio grant, replays the stored option so onDialogOptionClick can
     * check the next permission or start the capture; contacts and GPS grants are left to
     * subclasses.
     */
    protected void onRequestAccessPermissionResult(int requestCode) {
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE:
            case PERMISSION_GALLERY_REQUEST_CODE:
            case PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                if (dialogOptionCode != null) {
                    onDialogOptionClick(dialogOptionCode, activity);
                }
                break;
            default:
                break;
        }
    }

    public static boolean isRequestIsAccessCamera() {
        return requestIsAccessCamera;
    }

    public static void setRequestIsAccessCamera(boolean requestIsAccess) {
        BaseActivity.requestIsAccessCamera = requestIsAccess;
    }

    public static boolean isRequestIsAccessGallery() {
        return requestIsAccessGallery;
    }

    public static void setRequestIsAccessGallery(boolean requestIsAccess) {
        BaseActivity.requestIsAccessGallery = requestIsAccess;
    }

    public static boolean isRequestIsAccessContacts() {
        return requestIsAccessContacts;
    }

    public static void setRequestIsAccessContacts(boolean requestIsAccess) {
        BaseActivity.requestIsAccessContacts = requestIsAccess;
    }

    /**
     * Stores the option, then on Android M and later requests the first missing permission and
     * stops; once all needed flags are true, or on older versions, it starts the capture or
     * picker. For example CAMERA_VIDEO needs camera, then storage, then audio, and each grant
     * replays this method to reach the next step.
     */
    @Override
    public void onDialogOptionClick(DialogEnum dialogEnum, AppCompatActivity appCompatActivity) {
        dialogOptionCode = dialogEnum;
        activity = appCompatActivity;
        switch (dialogEnum) {
            case CAMERA_PHOTO:
                if (!BaseActivity.isRequestIsAccessCamera()) {
                    // This break leaves the switch, not just the if, so only one permission is
                    // requested per call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestMultiplePermissions(PERMISSION_CAMERA_REQUEST_CODE);
                        break;
                    }
                }
                if (!BaseActivity.isRequestIsAccessGallery()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestMultiplePermissions(PERMISSION_GALLERY_REQUEST_CODE);
                        break;
                    }
                }
                // Photo capture needs both camera and storage flags; picking from the gallery
                // needs only storage.
                ImageCaputureUtility.captureImage(appCompatActivity);
                break;
            case GALLERY_PHOTO:
                if (!BaseActivity.isRequestIsAccessGallery()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestMultiplePermissions(PERMISSION_GALLERY_REQUEST_CODE);
                        break;
                    }
                }
                ImageCaputureUtility.selectFromGalley(appCompatActivity);
                break;
            // Video recording adds the audio permission as a third step after camera and storage.
            case CAMERA_VIDEO:
                if (!BaseActivity.isRequestIsAccessCamera()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestMultiplePermissions(PERMISSION_CAMERA_REQUEST_CODE);
                        break;
                    }
                }
                if (!BaseActivity.isRequestIsAccessGallery()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestMultiplePermissions(PERMISSION_GALLERY_REQUEST_CODE);
                        break;
                    }
                }
                if (!BaseActivity.isRequestIsAccessRecordAudio()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestMultiplePermissions(PERMISSION_RECORD_AUDIO_REQUEST_CODE);
                        break;
                    }
                }
                ImageCaputureUtility.recordVideoFromCustomeView(appCompatActivity);
                break;
            case GALLERY_VIDEO:
                if (!BaseActivity.isRequestIsAccessGallery()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestMultiplePermissions(PERMISSION_GALLERY_REQUEST_CODE);
                        break;
                    }
                }
                ImageCaputureUtility.selectVideoFromGalley(appCompatActivity);
                break;
        }
    }

    /**
     * Watches each touch before normal dispatch and hides the soft keyboard when a tap ends
     * outside the focused view; the event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isEvenTouch = true;
                moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A single MOVE event still counts as a tap; a second one marks the gesture as a
                // drag.
                moveCount++;
                if (moveCount > 1) {
                    isEvenTouch = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap ends here; the flag is cleared so one gesture is handled once.
                if (isEvenTouch) {
                    isEvenTouch = false;
                    View view = getCurrentFocus();
                    if (view != null) {
                        // No view is both an EditText and a Button, so this reduces to whether the
                        // tap is inside the focused view: inside keeps the keyboard, outside hides
                        // it.
                        if ((view instanceof EditText || isTouchInsideView(ev, view))
                                && (view instanceof Button || isTouchInsideView(ev, view))) {

                        } else {
                            hideKeyboard();
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses raw screen coordinates with strict bounds, so the edges count as outside; for a 50x40
     * view at (100, 200), x must be 101 to 149 and y 201 to 239.
     */
    private boolean isTouchInsideView(MotionEvent ev, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (ev.getRawX() > location[0] && ev.getRawY() > location[1] && ev.getRawX() < (location[0] + view.getWidth()) && ev.getRawY() < (location[1] + view.getHeight())) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = this.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Setting the input mode as well keeps the keyboard from reopening when the window
            // regains focus; clearing focus stops the edit field from holding the cursor.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            view.clearFocus();
        }
    }


    /**
     * Marks the app as paused; the next onResume of any BaseActivity sets the flag back to "0".
     */
    @Override
    protected void onPause() {
        super.onPause();
        UtilsBuddypass.setPreference(PreferenceManager.getDefaultSharedPreferences(this), "APP_ON_PAUSE", "1");
    }

    /**
     * Replaces all padding with the given dp value on the right side alone; the other sides become
     * 0.
     */
    protected void setViewRightPadding(View viewGroup, int paddingInDp) {
        if (viewGroup != null) {
            viewGroup.setPadding(0, 0, UtilsBuddypass.getPaddingInPx(this, paddingInDp), 0);
        }
    }

    /**
     * Same as the right-side version but pads only the left side.
     */
    protected void setViewLeftPadding(View viewGroup, int paddingInDp) {
        if (viewGroup != null) {
            viewGroup.setPadding(UtilsBuddypass.getPaddingInPx(this, paddingInDp), 0, 0, 0);
        }
    }

    /**
     * Inflates the chat menu into the given menu, shows the unread count on its action view, and
     * opens the conversations screen on a tap.
     */
    protected void initChatMenuItem(final Context context, Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        MenuItem mNevBar = menu.findItem(R.id.conversation_icon);
        mNevBar.setVisible(true);
        View actionview = mNevBar.getActionView();
        ImageView menuItemImgV_Chat = (ImageView) actionview.findViewById(R.id.menuItemImgV_Chat);
        TextView messageCounter = (TextView) actionview.findViewById(R.id.menuItemText_messegeCounter);
        messageCounter.setVisibility(View.GONE);
        // Stored so a later chat push can update the same counter without rebuilding the menu.
        setmChatMessageCounter(messageCounter);

        // The unread chat count is held as a value that getCounter turns into a number; the label
        // appears only when that number is above 0.
        long counter = BadgeUtils.getBadgesInstance().getCounter(BadgeUtils.getBadgesInstance().getUnreadChatsCount());

        if (counter > 0) {
            messageCounter.setVisibility(View.VISIBLE);
            messageCounter.setText(String.valueOf(counter));
        }

        // The click goes on the image inside the action view, so the menu item's own select
        // callback is not used.
        menuItemImgV_Chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConversationsActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setmChatMessageCounter(TextView mChatMessageCounter) {
        this.mChatMessageCounter = mChatMessageCounter;
    }

    /**
     * Replaces the shared badge state with the pushed counts and passes the total to
     * BadgeUtils.setBadge.
     */
    protected void setBadges(Badges badges) {
        BadgeUtils.setBadgesInstance(badges);
        BadgeUtils.setBadge(this, badges.getBadge());
        Lg.e("Badges", badges.toString());
    }

    /**
     * Runs after the server accepts the logout: it clears all shown notifications, ignoring any
     * error, then wipes local state.
     */
    protected void onLogoutService() {
        try {
            if (GcmIntentService.getNotificationManager() != null)
                GcmIntentService.getNotificationManager().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logout();
    }

    /**
     * Logs out on the server first; local data is cleared only after a successful response, so on
     * an error or failure the user stays logged in.
     */
    protected void callLogoutService() {
        final String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().logoutUser(new BaseUserSM(userId)).enqueue(
                    new retrofit2.Callback<ResponseModel<BaseUserSM>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<BaseUserSM>> call, Response<ResponseModel<BaseUserSM>> response) {
                            // Success requires both an HTTP success and a true result flag in the
                            // body.
                            if (response.isSuccessful() && response.body().isResult()) {
                                onLogoutService();
                            } else {
                                UtilsBuddypass.showMessage(BaseActivity.this,
                                        RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<BaseUserSM>> call, Throwable t) {
                            UtilsBuddypass.showServiceResponseErrorMessage(BaseActivity.this);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Clears tracking, storage, badges, rating prefs, preferences and the Facebook session on a
     * background thread, then returns to the UI thread to open the login screen.
     */
    private void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GPSTracker.getInstance().clearInstance();
                Storage.getInstance().logout();
                BadgeUtils.clearBadge(BaseActivity.this);
                AppRater.clearRaterPref(BaseActivity.this);
                UtilsBuddypass.clearPreferencesOnLogoutSuccess(getApplicationContext());
                LoginManager.getInstance().logOut();
                // The intent is built and started on the main thread, after all the clearing above
                // has finished.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every existing screen, so back from the
                        // login screen cannot return to a logged-in activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
