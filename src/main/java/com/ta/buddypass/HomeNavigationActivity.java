/*
 * Runs the home screen: a three-column grid of the user's categories, fetched from the server once
 * GPSTracker has a location, which the user can reorder by dragging, with the new order sent back
 * to the server. onCreate routes notification launches to the matching chat or category screen,
 * registers for push and sends the token after login or sign-up, shows one-time intro overlays and
 * then loads the grid. categoryBeanList is the list handed to the adapter; every load, drag and
 * reorder works on that same instance, and each load also copies it into
 * ConstantsBuddypass.mCategoryList_others. Two boolean flags choose between the chat icon and a
 * Done button, and invalidateOptionsMenu makes onCreateOptionsMenu read them again.
 */
package com.ta.buddypass;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.iid.InstanceID;
import com.localytics.android.Localytics;
import com.ta.buddypass.adapter.CategoryAdapter;
import com.ta.buddypass.adapter.itemdecoration.GridSpacingItemDecoration;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.ResponseModelOld;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.UnanswerInvitationsSM;
import com.ta.buddypass.rest.servermodels.UpdateDeviceTokenSM;
import com.ta.buddypass.rest.servermodels.UserCategoryOrderSM;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.rest.servermodels.UserFilteredCategorySM;
import com.ta.buddypass.rest.servermodels.UserInvitationReminderSM;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DPUtils;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid taps arrive through OnItemClickListener; the delete buttons and the toolbar action views
 * send clicks to onClick, which passes ids it does not know to the superclass.
 */
public class HomeNavigationActivity extends ActionBarSuperActivity implements View.OnClickListener, OnItemClickListener<CategoryBean> {

    /**
     * Every child screen started for a result uses this code, but onActivityResult ignores the
     * code and reloads the grid for any return.
     */
    private static final int REQUEST_CODE = 321;
    /**
     * Used by both the GridLayoutManager and GridSpacingItemDecoration, so the column count and
     * the spacing math stay in step.
     */
    private static final int SPANCOUNT = 3;
    /**
     * Set in onCreate from the "from" extra; the push token goes to the server only when one of
     * them is true.
     */
    public boolean isFromLogin, isFromSignUp;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    /**
     * Always changed in place (clear/addAll, remove/add while dragging), never reassigned, so the
     * instance passed to the CategoryAdapter constructor stays the one being changed.
     */
    private List<CategoryBean> categoryBeanList = new ArrayList<>();
    /**
     * Read by onCreateOptionsMenu to set whether the menu item is visible.
     */
    private boolean mIsNavBarVisible = true;
    /**
     * True shows the chat icon and unread counter; false shows the Done button instead (edit mode,
     * entered through invalidateMenu).
     */
    private boolean mMenuChatIconVisible = true;
    /**
     * Assigned in resolveIds; showIntroScreens anchors the first intro overlay to this view's
     * position on screen.
     */
    private TextView addCategoryBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        UtilsBuddypass.setEventInLocalytics("Home screen visited");

        // Calling equalsIgnoreCase on the literal makes a missing "from" extra give false instead
        // of throwing, and "LOGIN" matches as well as "login".
        isFromSignUp = getIntent() != null && getIntent().getExtras() !=null
                && "isFromSignUP".equalsIgnoreCase(getIntent().getExtras().getString("from"));
        isFromLogin = getIntent () != null && getIntent().getExtras() !=null
                && "login".equalsIgnoreCase(getIntent().getExtras().getString("from"));

        String userID = UtilsBuddypass.getOwnUserId();
        AppsFlyerLib.getInstance().setCustomerUserId(userID);
        Localytics.setCustomerId(userID);

        // For notification launches only the first key present is used, checked in this order:
        // category chat id, category settings id, a positive CHAT_ID, then receiver_userid. The
        // home screen still finishes its own setup underneath the launched screen.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("isFromNotification", false))  {
                AppRater.increaseCountLaunchApp(this);
                if(getIntent().getStringExtra("CATEGORY_CHAT_ID") != null) {
                    startChatCategoryActivity(getIntent().getStringExtra("CATEGORY_CHAT_ID"),
                            getIntent().getStringExtra("CATEGORY_CHAT_IS_LOCAL"),
                            getIntent().getStringExtra("CATEGORY_CHAT_TYPE"));
                } else if(getIntent().getStringExtra("CATEGORY_SETTINGS_ID") != null) {
                    startSettingsCategoryActivity(getIntent().getStringExtra("CATEGORY_SETTINGS_ID"),
                            getIntent().getStringExtra("CATEGORY_CHAT_IS_LOCAL"),
                            getIntent().getStringExtra("CATEGORY_CHAT_TYPE"));
                } else if (getIntent().getLongExtra("CHAT_ID", -1) > 0) {
                    startActivity(ChatActivity.getChatActivityInstance(this, getIntent().getLongExtra("CHAT_ID", -1)));
                } else if (getIntent().getStringExtra("receiver_userid") != null) {
                    startPrivateChatActivity(getIntent().getExtras());
                }
            }
        }
        // The flags above have to be set before this call, because the token task reads them when
        // it finishes on the main thread.
        sendToken();

        FontsUtils.updateFonts(findViewById(R.id.row_layout_parent), FontsUtils.getHelverticaNeue());

        overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        // Has to run before showIntroScreens and initHome: both use addCategoryBtn or
        // categoryAdapter, which are null until this assigns them.
        resolveIds();
        showIntroScreens();
        // True shows the progress dialog and keeps server-side rejections silent on this first
        // load.
        initHome(true);
    }

    /**
     * Each intro gets one check: when it has not been marked shown, its stored count decides
     * whether it appears, and it is marked shown whether or not it appeared. So FOURTEEN_INTRO
     * shows only if its count reads 1 or 2 the first time this runs, and ONE_H_SIX only if its
     * count reads exactly 3.
     */
    private void showIntroScreens() {
        boolean fourteenShown = Storage.getInstance().getTuteWasShown(Storage.INTROS.FOURTEEN_INTRO);

        if(!fourteenShown) {
            long intoNumber = Storage.getInstance().getIntoNumber(Storage.INTROS.FOURTEEN_INTRO);
            // if launch count 1 or two then show else update to 3 or more so will not appear anymore
            if(intoNumber == 1 || intoNumber == 2) {
                // The position is read in a global-layout callback, because getLocationOnScreen
                // returns 0,0 for a view that has not been laid out yet.
                addCategoryBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        int[] location = new int[2];
                        addCategoryBtn.getLocationOnScreen(location);

                        // The image is decoded only to learn its size, so the overlay can be
                        // placed against the button.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s14);

                        // Puts the image to the left of the button and above it. Example: button
                        // at (900, 1600), a 300×200 image and a density of 2 (25dp = 50px) give x
                        // = 900 − 300 = 600 and y = 1600 − 50 − 200 = 1350.
                        int x = location[0] - bitmap.getWidth();

                        int statusBarHeight = DPUtils.convertDpToPx(HomeNavigationActivity.this, 25);
                        int y = location[1] - statusBarHeight - bitmap.getHeight();

                        // Ensure you call it only once :
                        if (addCategoryBtn.getViewTreeObserver().isAlive()) {
                            // Before Jelly Bean only removeGlobalOnLayoutListener exists; removing
                            // the listener stops the overlay from being shown again on every later
                            // layout pass.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                addCategoryBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                addCategoryBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }

                        showNewTutes(x, y, R.drawable.s14, null);


                    }
                });
            }

            // Runs whether or not the overlay was scheduled, so a count outside 1–2 removes this
            // intro for good.
            Storage.getInstance().setTuteWasShown(Storage.INTROS.FOURTEEN_INTRO);
            Storage.getInstance().setIntoNumber(Storage.INTROS.FOURTEEN_INTRO);
        }

        boolean onHundredShown = Storage.getInstance().getTuteWasShown(Storage.INTROS.ONE_H_SIX);

        if(!onHundredShown) {
            long intoNumber = Storage.getInstance().getIntoNumber(Storage.INTROS.ONE_H_SIX);
            if(intoNumber == 3) {
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s106);

                // Centers the image and shifts it up by 25dp. Example: 1080×1920 screen, 500×400
                // image, density 2: y = 960 − 200 − 50 = 710 and x = 540 − 250 = 290.
                int centeredY = metrics.heightPixels/2;

                int y = centeredY - bitmap.getHeight()/2 - DPUtils.convertDpToPx(this, 25);
                int x = metrics.widthPixels/2 - bitmap.getWidth()/2;

                showNewTutes(x, y, R.drawable.s106, null);


            }

            // As with the first intro, this is recorded even when the count was not 3.
            Storage.getInstance().setTuteWasShown(Storage.INTROS.ONE_H_SIX);
            Storage.getInstance().setIntoNumber(Storage.INTROS.ONE_H_SIX);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Localytics.onNewIntent(this, intent);
    }

    /**
     * Registers Localytics push, then fetches the GCM token on a background thread and hands it to
     * Localytics and, after login or sign-up, to the server.
     */
    private void sendToken() {
        final InstanceID instanceID = InstanceID.getInstance(this);

        Localytics.registerPush("YOUR_GCM_SENDER_ID");


        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String token = null;
                try {
                    // getToken blocks on network I/O, so it runs off the main thread. On
                    // IOException the token stays null, and onPostExecute then skips the server
                    // update.
                    token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
                    // Reached only when getToken returned without throwing.
                    Localytics.setPushRegistrationId(token);
                } catch(IOException e) {
                    e.printStackTrace();
                }
                return token;
            }
            @Override
            protected void onPostExecute(String token) {
                // Runs on the main thread; a token fetched on a plain launch goes to Localytics
                // but not to the server.
                if ((isFromSignUp || isFromLogin) && token != null) {
                    setTokenOnServer(token);
                }
            }
        }.execute(null, null, null);

    }

    /**
     * A successful HTTP reply whose result flag is false shows the generic service error; a
     * non-2xx reply shows the message RESTClient parses from the error body; a network failure
     * shows the generic error.
     */
    private void setTokenOnServer(String token) {

        RESTClient.getInstance().getUserService().updateDeviceToken(new UpdateDeviceTokenSM(UtilsBuddypass.getOwnUserId(),token)).enqueue(new Callback<ResponseModel<List<Object>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<Object>>> call, Response<ResponseModel<List<Object>>> response) {
                if(response.isSuccessful()) {
                    if(!response.body().isResult()) {
                        UtilsBuddypass.showServiceResponseErrorMessage(HomeNavigationActivity.this);
                    }
                } else {
                    UtilsBuddypass.showMessage(HomeNavigationActivity.this,  RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<Object>>> call, Throwable t) {
                UtilsBuddypass.showServiceResponseErrorMessage(HomeNavigationActivity.this);
            }

                });

    }

    /**
     * Opens the private chat by the receiver_userid string from the notification extras.
     */
    private void startPrivateChatActivity(Bundle bundle) {
        startActivity(ChatActivity.getChatActivityInstance(this, bundle.getString("receiver_userid")));
    }

    /**
     * CategoryType.valueOf needs the exact constant name, is case-sensitive and throws
     * IllegalArgumentException for any other string; a null type, or a constant without a case
     * here, leaves intent null and starts nothing. System categories get the id and the local
     * flag, custom ones get the id and isFromHome.
     */
    private void startSettingsCategoryActivity(String categoryId, String isLocal, String categoryChatType) {
            Intent intent = null;
            if(categoryChatType != null) {
                ConstantsBuddypass.CategoryType categoryType = ConstantsBuddypass.CategoryType.valueOf(categoryChatType);
                switch (categoryType) {
                    case system:
                        intent = new Intent(this, FriendsOthersActivity.class);
                        intent.putExtra("CATEGORY_SETTINGS_ID", categoryId);
                        intent.putExtra("CATEGORY_CHAT_IS_LOCAL", isLocal);
                        break;
                    case custom:
                        intent = new Intent(this, CustomCategoryDetailActivity.class);
                        intent.putExtra("CATEGORY_SETTINGS_ID", categoryId);
                        intent.putExtra("isFromHome" , true);
                        break;
                }
            }
            if(intent !=null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
    }


    /**
     * Same branching as startSettingsCategoryActivity, but the id goes under CATEGORY_CHAT_ID,
     * which is how the target screens tell a chat launch from a settings launch.
     */
    private void startChatCategoryActivity(String categoryId, String isLocal, String categoryChatType) {
        Intent intent = null;
        if(categoryChatType != null) {
            ConstantsBuddypass.CategoryType  categoryType = ConstantsBuddypass.CategoryType.valueOf(categoryChatType);
            switch (categoryType) {
                case system:
                    intent = new Intent(this, FriendsOthersActivity.class);
                    intent.putExtra("CATEGORY_CHAT_ID", categoryId);
                    intent.putExtra("CATEGORY_CHAT_IS_LOCAL", isLocal);
                    break;
                case custom:
                    intent = new Intent(this, CustomCategoryDetailActivity.class);
                    intent.putExtra("CATEGORY_CHAT_ID", categoryId);
                    intent.putExtra("isFromHome" , true);
                    break;
            }
        }
        if(intent !=null) {
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Checks at most once per day: runs when no last-launch time is stored (0) or the stored time
     * is not today. The preference has to be exactly "0", and its default "" never matches. The
     * date is stored only when the popup actually appears, so on a day with no unanswered
     * invitations the check runs again at the next call.
     */
    protected void showIfNeedReminderPopup() {
        long lastLaunch = UtilsBuddypass.getLastLaunchApp(getApplicationContext());

        if (lastLaunch == 0 || !DateUtils.isToday(lastLaunch)) {
            if (ValidationUtils.isNetworkAvailable(this)) {
                SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);

                // Invitation Reminder
                if (sPrefs.getString(ConstantsBuddypass.IS_SHOW_INVITATION_REMINDERS, "").equals("0")) {
                    checkUnansweredInvitations();
                }
            } else {
                UtilsBuddypass.showMessage(HomeNavigationActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
            }
        }
    }

    /**
     * The popup and the date stamp both need a successful reply with result true and unanswered
     * invitations present; any other reply shows the server's error message.
     */
    private void checkUnansweredInvitations() {

        String userID = UtilsBuddypass.getOwnUserId();
        RESTClient.getInstance().getUserService().checkUnansweredInvitations(new BaseUserSM(userID)).enqueue(new Callback<ResponseModelOld<UnanswerInvitationsSM>>() {
            @Override
            public void onResponse(Call<ResponseModelOld<UnanswerInvitationsSM>> call, Response<ResponseModelOld<UnanswerInvitationsSM>> response) {
                if(response.isSuccessful() && response.body().isResult()) {
                    if(response.body().getData().isUnansweredInvitations()) {
                        showPopupUnansweredInvitations();
                        UtilsBuddypass.setLastLaunchApp(getApplicationContext(), System.currentTimeMillis());
                    }
                } else {
                    UtilsBuddypass.showMessage(HomeNavigationActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModelOld<UnanswerInvitationsSM>> call, Throwable t) {
                UtilsBuddypass.showServiceResponseErrorMessage(HomeNavigationActivity.this);
            }
        });
    }

    /**
     * The dialog has to be shown on the main thread, which holds here because Retrofit's enqueue
     * callbacks run there on Android.
     */
    private void showPopupUnansweredInvitations() {
        final Dialog dialog = new Dialog(this, R.style.stylePTRDialog);
        dialog.setContentView(R.layout.alert_dialog_unanswered_invitations);
        TextView tvText = (TextView) dialog.findViewById(R.id.tv_text);
        tvText.setText(R.string.text_unanswered_invitations);
        final CheckBox cbDoNotShowAgain = (CheckBox) dialog.findViewById(R.id.cb_dont_show_again);

        TextView buttonDone = (TextView) dialog.findViewById(R.id.alert_dialog_done_button);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a checked box reaches the server; leaving it unchecked just dismisses the
                // dialog, and the reminder can come back on a later day.
                if (cbDoNotShowAgain.isChecked()) {
                    setInvitationReminderService(false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * true is sent as "0" and false as "1"; "0" is the same value showIfNeedReminderPopup takes as
     * reminders being on.
     */
    private void setInvitationReminderService(boolean isShowInvitationReminders) {

        String userID = UtilsBuddypass.getOwnUserId();

        if (ValidationUtils.isNetworkAvailable(HomeNavigationActivity.this)) {
            // progressDialog comes from the superclass; both callbacks dismiss it so it cannot
            // stay on screen after any outcome.
            progressDialog.show();
            RESTClient.getInstance().getUserService().setInvitationReminder(new UserInvitationReminderSM(userID,isShowInvitationReminders ? "0" : "1")).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if(response.isSuccessful() ) {
                        if(!response.body().isResult()) {
                        UtilsBuddypass.showMessage(HomeNavigationActivity.this,  RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    } else {
                        UtilsBuddypass.showMessage(HomeNavigationActivity.this,  RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UtilsBuddypass.showServiceResponseErrorMessage(HomeNavigationActivity.this);

                }
            });
        } else {
            UtilsBuddypass.showMessage(HomeNavigationActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Parses a raw JSON reply. A missing "Success" reads as false through optBoolean, but a
     * missing "Result" object makes getJSONObject throw. That throw, like malformed JSON, is
     * caught, shows the service error and returns false.
     */
    private boolean isExistsUnansweredInvitations(String response) {
        boolean isExists = false;

        try {
            final JSONObject json_main = new JSONObject(response);
            final boolean success = json_main.optBoolean("Success");
            if(success) {
                final JSONObject json_result = json_main.getJSONObject("Result");
                isExists = json_result.optBoolean("unanswered_invitations");
            }
        } catch (JSONException e) {
            UtilsBuddypass.showServiceResponseErrorMessage(HomeNavigationActivity.this);
            e.printStackTrace();
        }
        return isExists;
    }

    @Override
    protected void onResume() {
        // Both calls run before super.onResume, so whatever the superclass does there already sees
        // this activity and mHome.
        setInstance(this);
        setViewActive(mHome);
        super.onResume();

    }

    public void setEnable() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("enable_gps", false);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so with no latitude or longitude nothing is
     * requested and no message appears; the grid keeps whatever it last showed.
     */
    public void initHome(boolean isFirstTime) {

        // Load categories only once a location is known
        if (!TextUtils.isEmpty(GPSTracker.getInstance().getLatitude()) && !TextUtils.isEmpty(GPSTracker.getInstance().getLongitude())) {
            getMyCategory(isFirstTime, GPSTracker.getInstance().getLatitude(), GPSTracker.getInstance().getLongitude());
        }
    }

    /**
     * Asks for the user's categories of the custom type near the given coordinates. isFirstTime
     * shows the progress dialog and keeps server rejections silent; a network failure shows an
     * error either way.
     */
    private void getMyCategory(final boolean isFirstTime, String mLat, String mLong) {
        final String userID = UtilsBuddypass.getOwnUserId();

        if (ValidationUtils.isNetworkAvailable(this)) {
            if (isFirstTime) {
                progressDialog.show();
            }

            RESTClient.getInstance().getCustomCategoryService().getAllUserCategory(
                    new UserFilteredCategorySM(userID, mLat, mLong,
                            ConstantsBuddypass.CategoryType.custom.getName(), "1", userID)).enqueue(new Callback<ResponseModel<ArrayList<CategoryBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<CategoryBean>>> call, Response<ResponseModel<ArrayList<CategoryBean>>> response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful() && response.body().isResult()) {
                        List<CategoryBean> listall = response.body().getData();
                        // The result is always passed as true here, because this branch runs only
                        // when the body's result flag is true.
                        onGotHomeCategorySuccess(listall, true);
                    } else {
                        if (!isFirstTime) {
                            UtilsBuddypass.showMessage(HomeNavigationActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<CategoryBean>>> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UtilsBuddypass.showServiceResponseErrorMessage(HomeNavigationActivity.this);

                }
            });

        } else {
            UtilsBuddypass.showMessage(HomeNavigationActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Wires up the grid: layout manager, 5dp spacing (15px at density 3), adapter and drag
     * support. recyclerView has to be assigned before setDragDrop, because the ItemTouchHelper
     * attaches to it.
     */
    private void resolveIds() {

        recyclerView = (RecyclerView) findViewById(R.id.rv_category);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPANCOUNT, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        int mitemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(SPANCOUNT, mitemSpace, false));
        categoryAdapter = new CategoryAdapter(categoryBeanList, this, this);
        setDragDrop();
        recyclerView.setAdapter(categoryAdapter);
        addCategoryBtn = (TextView) findViewById(R.id.tv_personalize);
        addCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started for a result, so returning from it reloads the grid
                // through onActivityResult.
                Intent intent = new Intent(HomeNavigationActivity.this, CustomCategoryActivity.class);
                intent.putExtra( "from" , "isFromHome");
                startActivityForResult(intent, REQUEST_CODE);

            }
        });
    }

    /**
     * A false result or a null list leaves the grid as it is. An empty list clears both the grid
     * and the global copy in ConstantsBuddypass.
     */
    public void onGotHomeCategorySuccess(List<CategoryBean> arrlst_category_others, boolean result) {
        if (result) {
            if (arrlst_category_others != null) {
                categoryBeanList.clear();
                categoryBeanList.addAll(arrlst_category_others);
                ConstantsBuddypass.mCategoryList_others.clear();
                ConstantsBuddypass.mCategoryList_others.addAll(categoryBeanList);
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The toolbar title gets right padding sized for one toolbar icon.
     */
    @Override
    protected void initToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            setViewRightPadding(tvTitle, ConstantsBuddypass.ToolbarPadding.OnRightOneIcon.getValue());
            tvTitle.setText(R.string.my_groups);
        }
    }

    @Override
    public void onItemClick(CategoryBean mCategoryBean) {
        // Custom categories open their detail screen for a result, so the grid reloads on return;
        // the others open FriendsOthersActivity without one.
        if(mCategoryBean.isCustomCategory()) {
            startCustomCategoryDetailActivity(mCategoryBean);
        } else {
            goFriendsOtherActivity(mCategoryBean);
            
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_category_delete:
                // The delete view's tag holds the category id; toString throws if no tag was set.
                final String categoryId = v.getTag().toString();
                deleteCategory(categoryId);
                break;
            case R.id.menuItemTextV_Done:
                // Leaves edit mode: the adapter applies its deleted state, the flags bring back
                // the chat icon, and the menu is rebuilt.
                categoryAdapter.updateDeleted();
                mIsNavBarVisible = true;
                mMenuChatIconVisible = true;
                invalidateOptionsMenu();
                break;

            case R.id.menuItemImgV_Chat:
                Intent intent = new Intent(this, ConversationsActivity.class);
                startActivity(intent);
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Passes the whole bean as an extra, which requires CategoryBean to be Serializable or
     * Parcelable.
     */
    private void startCustomCategoryDetailActivity(CategoryBean mCategoryBean) {
        Intent i = new Intent(this, CustomCategoryDetailActivity.class);
        i.putExtra("CATEGORY", mCategoryBean);
        i.putExtra("isFromHome" , true);
        startActivityForResult(i, REQUEST_CODE);
    }

    private void goFriendsOtherActivity(CategoryBean category) {
        Intent intent = new Intent(HomeNavigationActivity.this, FriendsOthersActivity.class);
        intent.putExtra("CATEGORY", category);
        startActivity(intent);
    }

    /**
     * Needs the network before sending. A successful delete reloads the whole list through
     * initHome(false), with no progress dialog and with server errors shown; if no location is
     * known, no reload happens.
     */
    private void deleteCategory(String categoryId) {
        final String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getCustomCategoryService().deleteHomeCategory(new UserCategorySM(categoryId, userId)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if(response.isSuccessful() && response.body().isResult()) {
                        onDeleteHomeCategorySuccess();
                    } else {
                        UtilsBuddypass.showMessage(HomeNavigationActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(HomeNavigationActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(HomeNavigationActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * The unread counter starts hidden and appears only for a count above 0. In edit mode it is
     * hidden no matter the count, and the Done button replaces the chat icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_home, menu);
        MenuItem mNevBar = menu.findItem(R.id.mainMenuHome);
        mNevBar.setVisible(mIsNavBarVisible);
        final View actionview = mNevBar.getActionView();
        final TextView menuItemTextV_Done = (TextView) actionview.findViewById(R.id.menuItemTextV_Done);
        final ImageView menuItemImgV_Chat = (ImageView) actionview.findViewById(R.id.menuItemImgV_Chat);

        final TextView messageCounter = (TextView) actionview.findViewById(R.id.menuItemText_messegeCounter);

        messageCounter.setVisibility(View.GONE);

        // Hands the counter view to the superclass before any visibility is decided here.
        setmChatMessageCounter(messageCounter);

        long unredChats =  BadgeUtils.getBadgesInstance().getCounter(BadgeUtils.getBadgesInstance().getUnreadChatsCount());
        if(unredChats > 0) {
            messageCounter.setVisibility(View.VISIBLE);
            messageCounter.setText(String.valueOf(unredChats));
        }


        if (mMenuChatIconVisible == true) {
            menuItemImgV_Chat.setVisibility(View.VISIBLE);
            menuItemTextV_Done.setVisibility(View.GONE);
        } else {
            menuItemImgV_Chat.setVisibility(View.GONE);
            menuItemTextV_Done.setVisibility(View.VISIBLE);
            messageCounter.setVisibility(View.GONE);
        }

        // Both action views send their clicks to this activity's onClick.
        menuItemTextV_Done.setOnClickListener(this);
        menuItemImgV_Chat.setOnClickListener(this);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Any exception thrown while reloading after a delete is caught and printed, not allowed to
     * propagate.
     */
    public void onDeleteHomeCategorySuccess() {
        try {
            initHome(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters edit mode: the nav item stays visible while the Done button replaces the chat icon.
     */
    public void invalidateMenu() {
        mIsNavBarVisible = true;
        mMenuChatIconVisible = false;
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // The fade transition is set after super.onBackPressed, so it applies to the finish that
        // call starts.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade, R.anim.fade_out);
    }




    /**
     * Resetting the flag means that coming back to this screen always leaves edit mode in the
     * menu. categoryAdapter is already set, because onCreate runs before onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        categoryAdapter.notifyDataSetChanged();
        mMenuChatIconVisible = true;
        invalidateOptionsMenu();
    }

    /**
     * Reloads for every request code and result code, including a cancel, with the progress dialog
     * shown and server rejections kept silent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initHome(true);
    }

    /**
     * Items can be dragged but not swiped; the new order is saved only once the drag ends.
     */
    private void setDragDrop(){
        ItemTouchHelper.Callback _ithCallback = new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (viewHolder.getAdapterPosition() > -1) {
                    CategoryBean _dragModel = categoryBeanList.get(viewHolder.getAdapterPosition());
                    categoryBeanList.remove(viewHolder.getAdapterPosition());
                    categoryBeanList.add(target.getAdapterPosition(), _dragModel);

                    categoryAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }

            // Left empty; getMovementFlags gives no swipe directions, so it is never called with a
            // swipe.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);

                // IDLE is reported when the dragged item is let go. The full refresh and the order
                // save are posted 200 ms later through a Handler on the thread running this
                // callback.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            categoryAdapter.notifyDataSetChanged();
                            saveCategoryOrderNumbers();
                        }
                    }, 200);
                }
            }

            //Defines the drag and drop gesture movement
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // All four directions are allowed, so items can move between columns as well as
                // between rows.
                int dragFlags = ItemTouchHelper.START | ItemTouchHelper.END | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
            }


        };
        ItemTouchHelper ith = new ItemTouchHelper(_ithCallback);
        ith.attachToRecyclerView(recyclerView);
    }

    /**
     * Sends the category ids in the order currently shown. A success does nothing more; a
     * rejection or failure shows a message, but the reordered list stays as dragged on screen.
     */
    private void saveCategoryOrderNumbers(){

        ArrayList<Integer> _listIds = collectCategoryIDList();

        RESTClient.getInstance().getCustomCategoryService().reorderCategoryList(new UserCategoryOrderSM(UtilsBuddypass.getOwnUserId(),_listIds )).enqueue(new Callback<ResponseModel<Object>>() {
            @Override
            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(response.isSuccessful() && response.body().isResult()) {

                } else {
                    UtilsBuddypass.showMessage(HomeNavigationActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }

                UtilsBuddypass.showServiceResponseErrorMessage(HomeNavigationActivity.this);

            }
        });
    }

    /**
     * Keeps the display order. Example: ids "7", "3", "12" give [7, 3, 12]. Each id has to be a
     * numeric string, because Integer.valueOf throws NumberFormatException for anything else.
     */
    private ArrayList<Integer> collectCategoryIDList(){
        ArrayList<Integer> _returnList = new ArrayList<>();

        for (CategoryBean _model : categoryBeanList){
            _returnList.add(Integer.valueOf(_model.getCategory_id()));
        }

        return _returnList;
    }

}
