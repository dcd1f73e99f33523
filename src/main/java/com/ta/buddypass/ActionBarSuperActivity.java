/*
 * Serves as the abstract base for the app's screens that have a side navigation drawer. The drawer
 * holds the profile, navigation rows, badge counters, a GPS switch, a distance filter and the
 * current location. onCreate fetches the user's settings from the server when none are cached.
 * onPostCreate then builds the drawer and applies those settings, which may start a ten-minute
 * timer for location updates. Each update runs in this order: permission check, device location,
 * reverse geocoding, server update, and then a screen-specific refresh picked by instanceof checks
 * on the subclass. State is shared through the UserSettingBean held by the GPSTracker singleton,
 * through default SharedPreferences and through BadgeUtils, so every subclass sees the same
 * settings.
 */
package com.ta.buddypass;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.announcement.AnnouncementActivity;
import com.ta.buddypass.async.GetCityCountry;
import com.ta.buddypass.bean.Badges;
import com.ta.buddypass.bean.UserSettingBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnAddressReceiveListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.profile.UserAnnouncementActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.ResponseModelOld;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.GPSUserSM;
import com.ta.buddypass.rest.servermodels.UserDistanceSM;
import com.ta.buddypass.rest.servermodels.UserFriendsOnlySM;
import com.ta.buddypass.rest.servermodels.UserLocationSM;
import com.ta.buddypass.rest.servermodels.UserOtherAndFriendNearbySM;
import com.ta.buddypass.rest.servermodels.UserOthersSM;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses must supply a layout containing the drawer ids looked up in setupNavigation and must
 * implement initToolbar. Many methods below branch on the concrete subclass type to refresh the
 * right screen after a settings change.
 */
public abstract class ActionBarSuperActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The timer period is derived as 1000 * 60 * 10 = 600000 ms, so a location update is attempted
     * every ten minutes while the timer runs.
     */
    private static final int ITERVAL_IN_MINUT_FOR_LOCATION_UPDATE = 10;

    /**
     * These rows are protected so subclasses can reach them. onResume marks one of them as
     * selected to show which screen is current.
     */
    protected FrameLayout llGroups, mInvitation, mPrivacy, mContact, mAbout, mNotification, mAddFriend, mAnnouncement;
    protected TextView mAnnouncementCount, mAddFriendCount, mInvitationCount, mHome, mUserName;
    private ImageView mProfileImage;
    /**
     * This is the single drawer row currently highlighted. setViewActive and setViewInActive keep
     * at most one row selected by clearing this reference before a new one is stored.
     */
    private View selectedView;


    private TextView mStart, mEnd;
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Holds the last snapped seekbar value, which is at least 1. The unit toggle resends it with
     * the new unit, so it must track the slider. It starts at 1000, the top label of the range.
     */
    private int mProgressChanged = 1000;
    private SeekBar seekbar_distance;
    private TextView mDistanceCount, mCurrentLocation;
    private CheckBox mDistanceUnit;
    /**
     * This unit string is appended to every distance label and sent to the server with the
     * distance. setSetting overwrites it with the server's unit, and the unit checkbox toggles it
     * between the default unit and "km".
     */
    private String mDistanceIn = ConstantsBuddypass.DEFAULT_DISTANCE_UNIT;
    private CheckBox mGps;
    private ProgressBar profileImageProgress, settingProgress;
    /**
     * Holds the only running location-update timer. startLocationUpdating cancels any previous one
     * before replacing it, so repeated starts do not stack timers.
     */
    private Timer mTimer;
    /**
     * Receives location provider change broadcasts. It is registered in onCreate and unregistered
     * in onDestroy.
     */
    private GPSReceiver gpsReceiver;
    private ImageView mCurrentLocatonIcon;
    /**
     * Set the first time the location explanation dialog is shown. Nothing in this class resets
     * it, so that dialog appears at most once per activity instance.
     */
    private boolean isDialogGPSshow;
    private RelativeLayout ll_edit_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the system PROVIDERS_CHANGED broadcast so the location icon in the drawer
        // follows the device's location switch.
        if(gpsReceiver == null) {
            gpsReceiver = new GPSReceiver();
            IntentFilter callInterceptorIntentFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
            registerReceiver(gpsReceiver, callInterceptorIntentFilter);
        }
        // Settings are fetched from the server when none are cached in GPSTracker, or when they
        // are cached but the stored user country is empty. Otherwise the cached bean is reused by
        // initDrawerMenu.
        if (GPSTracker.getInstance().getUserSettingBean() == null) {
            callSettingApi();
        } else if (TextUtils.isEmpty(UtilsBuddypass.getUserCountry())) {
            callSettingApi();
        }
    }


    /**
     * Opens the map screen for picking a location, with request code 210. onActivityResult handles
     * the result codes 400 and 10002 that come back from it.
     */
    protected void startMapActivity() {
        Intent mapIntent = new Intent(this, MapActivity.class);
        mapIntent.putExtra("is_update", true);
        mapIntent.putExtra("is_fromSetting", true);
        startActivityForResult(mapIntent, 210);
    }


    /**
     * Runs from onPostCreate, after the subclass has set its content view; earlier, findViewById
     * would not find the drawer views. All view wiring happens only when the layout contains a
     * drawer_layout.
     */
    protected void setupNavigation() {
            seekbar_distance = (SeekBar) findViewById(R.id.seekbar_distance);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mProfileImage = (ImageView) findViewById(R.id.profile_pic);
            profileImageProgress = (ProgressBar) findViewById(R.id.profile_image_progress_progressBar);
            mDistanceUnit = (CheckBox) findViewById(R.id.cb_distance);
            mCurrentLocatonIcon = (ImageView) findViewById(R.id.home_drawer_current_location_icon);
            mAddFriendCount = (TextView) findViewById(R.id.textView_addfriend_count);
            mAddFriendCount.setVisibility(View.INVISIBLE);
            mAnnouncementCount = (TextView) findViewById(R.id.textView_Announcements_count);
            mAnnouncementCount.setVisibility(View.INVISIBLE);
            mInvitationCount = (TextView) findViewById(R.id.textView_Invitation_count);
            mInvitationCount.setVisibility(View.INVISIBLE);
            mGps = (CheckBox) findViewById(R.id.cb_gps_onoff);
            mStart = (TextView) findViewById(R.id.textView_start);
            mEnd = (TextView) findViewById(R.id.textView_anywhere);
            settingProgress = (ProgressBar) findViewById(R.id.setting_progress);
            mDistanceCount = (TextView) findViewById(R.id.textView_Distance_count);
            mCurrentLocation = (TextView) findViewById(R.id.textView_current_location);
            LinearLayout mEditProfile = (LinearLayout) findViewById(R.id.edit_profile);
            LinearLayout mLocationLayout = (LinearLayout) findViewById(R.id.home_drawer_location_ll);
            ll_edit_profile = (RelativeLayout) findViewById(R.id.ll_edit_profile);
            mUserName = (TextView) findViewById(R.id.user_name);
            mHome = (TextView) findViewById(R.id.textView_home);
            llGroups = (FrameLayout) findViewById(R.id.ll_groups);
            FrameLayout mBtnLogout = (FrameLayout) findViewById(R.id.ll_Logout);
            mAnnouncement = (FrameLayout) findViewById(R.id.ll_anouncement);
            mAddFriend = (FrameLayout) findViewById(R.id.ll_add_friend);
            mInvitation = (FrameLayout) findViewById(R.id.ll_invitation);
            FrameLayout mShare = (FrameLayout) findViewById(R.id.ll_share);
            mAbout = (FrameLayout) findViewById(R.id.ll_about);
            mContact = (FrameLayout) findViewById(R.id.ll_contact);
            mPrivacy = (FrameLayout) findViewById(R.id.ll_privacy);
            mNotification = (FrameLayout) findViewById(R.id.ll_Notification);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mDrawerLayout != null) {
                // On these screens the drawer is locked closed and the toolbar is dropped. The
                // toggle is then built without a toolbar, so no hamburger icon is shown, and
                // initToolbar is not called for them.
                if ((this instanceof ContactsActivity && ((ContactsActivity) this).isFromSignUp) || this instanceof FriendsOthersActivity || this instanceof CategoryActivity || this instanceof CustomCategoryDetailActivity) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    toolbar = null;
                }
                mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
                // The toggle connects the drawer to the toolbar icon. The overridden callbacks
                // below also dismiss the announcement sort popup and run the intro and analytics
                // hooks when the drawer opens.
                mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
                    @Override
                    public void onDrawerStateChanged(int newState) {
                        super.onDrawerStateChanged(newState);
                    }


                    /**
                     * Called when a drawer has settled in a completely closed state.
                     */
                    @Override
                    public void onDrawerClosed(View view) {
                        invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                    }

                    /**
                     * Called while a drawer is sliding.
                     */
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        super.onDrawerSlide(drawerView, slideOffset);
                        // The announcement screen's sort popup would float over the sliding
                        // drawer, so it is dismissed as soon as the drawer starts to move.
                        if (ActionBarSuperActivity.this instanceof AnnouncementActivity) {
                            ((AnnouncementActivity) ActionBarSuperActivity.this).dismissSortPopup();
                        }

                    }

                    /**
                     * Called when a drawer has settled in a completely open state.
                     */
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // The keyboard is hidden, the first-run intro for the edit-profile area
                        // may be shown, and an analytics event is recorded each time the drawer
                        // fully opens.
                        hideKeyboard();
                        if (ActionBarSuperActivity.this instanceof AnnouncementActivity) {
                            ((AnnouncementActivity) ActionBarSuperActivity.this).dismissSortPopup();
                        }


                        showIntroScreens();

                        UtilsBuddypass.setEventInLocalytics("Settings screen visited");
                    }

                };
                // Asks the drawer's parent not to intercept touches, so gestures inside the drawer
                // stay with the drawer.
                mDrawerLayout.requestDisallowInterceptTouchEvent(true);
                mDrawerLayout.addDrawerListener(mDrawerToggle);
                mDrawerToggle.syncState();
                mEditProfile.setOnClickListener(this);
                mLocationLayout.setOnClickListener(this);
                ll_edit_profile.setOnClickListener(this);
                mUserName.setOnClickListener(this);
                mBtnLogout.setOnClickListener(this);
                mShare.setOnClickListener(this);
                mContact.setOnClickListener(this);
                mPrivacy.setOnClickListener(this);
                mNotification.setOnClickListener(this);
                mHome.setOnClickListener(this);
                mProfileImage.setOnClickListener(this);
                llGroups.setOnClickListener(this);
                mAnnouncement.setOnClickListener(this);
                mInvitation.setOnClickListener(this);
                mAddFriend.setOnClickListener(this);
                mAbout.setOnClickListener(this);
                mDistanceUnit.setOnClickListener(this);
                mGps.setOnClickListener(this);
                mAnnouncementCount.setOnClickListener(this);
                mInvitationCount.setOnClickListener(this);

                // The labels are filled from any cached settings right away, before the server
                // answers. setSetting refreshes them again when fresh settings arrive.
                UserSettingBean userSettingBean = GPSTracker.getInstance().getUserSettingBean();
                if (userSettingBean != null) {
                    setLocationName(userSettingBean.getAddress());
                    mGps.setChecked(userSettingBean.isGpsOn());
                }
                // Sets the step the slider moves by for key input. Touch values are snapped
                // separately in onProgressChanged.
                seekbar_distance.incrementProgressBy(5);
                seekbar_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Snaps progress down to a multiple of 5 with integer division, with a
                        // floor of 1. For example, progress 37 gives 35, and progress 3 gives 0,
                        // which becomes 1. Only the label changes while dragging.
                        int i = (progress / 5) * 5;
                        if (i < 1) {
                            mProgressChanged = 1;
                        } else {
                            mProgressChanged = i;
                        }
                        String text = mProgressChanged + " " + mDistanceIn;
                        mDistanceCount.setText(text);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The server is called only when the finger is lifted, so a drag sends one
                        // request rather than one for every intermediate value. The range labels
                        // are rewritten in case the unit changed.
                        setDistanceService(mProgressChanged + "", mDistanceIn);
                        String text = "1 " + mDistanceIn;
                        mStart.setText(text);
                        mEnd.setText("1000 " + mDistanceIn);
                    }
                });

                mUserName.setText(UtilsBuddypass.getFirstName());

                // Stops the drawer and other parents from taking over horizontal drags on the
                // slider. Returning false lets the SeekBar handle the touch itself.
                seekbar_distance.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                // Loads the profile picture, applies cached settings and fetches badge counts,
                // after all views and listeners above are in place.
                initDrawerMenu();
                if (toolbar != null) {
                    initToolbar(toolbar);
                }
            }
    }

    /**
     * Shows a one-time tutorial overlay pointing at the edit-profile area. Its position can only
     * be read after layout, so the overlay waits for the next global layout pass.
     */
    private void showIntroScreens() {
        if (!Storage.getInstance().getTuteWasShown(Storage.INTROS.ONE_H_EIGHT)) {
            // The overlay is queued only when the stored intro number for this intro is 1. With
            // any other number, the intro is just marked as shown below.
            if (Storage.getInstance().getIntoNumber(Storage.INTROS.ONE_H_EIGHT) == 1)
                ll_edit_profile.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int xCoordinate = 0, yCoordinate = 0;
                                int[] coordinates = new int[2];
                                ll_edit_profile.getLocationOnScreen(coordinates);
                                // Uses half of the view's on-screen x position together with its
                                // full y position as the overlay anchor. For example, a view at
                                // (200, 640) anchors at (100, 640).
                                xCoordinate = coordinates[0] / 2;
                                yCoordinate = coordinates[1];
                                // The listener removes itself so the overlay is shown once, not on
                                // every later layout pass. Before Jelly Bean only the older
                                // removal method exists.
                                if (ll_edit_profile.getViewTreeObserver().isAlive()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        ll_edit_profile.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);
                                    } else {
                                        ll_edit_profile
                                                .getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                    }

                                }

                                showNewTutes(xCoordinate, yCoordinate, R.drawable.s108, null);

                            }
                        });

            // Both flags are stored right away, before the layout callback fires, so opening the
            // drawer again cannot queue a second overlay.
            Storage.getInstance().setTuteWasShown(Storage.INTROS.ONE_H_EIGHT);
            Storage.getInstance().setIntoNumber(Storage.INTROS.ONE_H_EIGHT);

        }
    }

    /**
     * Can be called again, as onActivityResult does after the profile is edited, to reload the
     * photo, reapply the cached settings and refresh the badges.
     */
    public void initDrawerMenu() {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(BuddyPassApplication.getContext());
        String profile_pictue = sPrefs.getString(getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "");
        // Without a stored image URL, the local avatar placeholder is drawn as a circle and the
        // loading spinner is removed from the layout.
        if (TextUtils.isEmpty(profile_pictue)) {
            Picasso.with(this).load(R.drawable.user_avatar_holder).fit().centerInside().transform(new CircleTransform()).into(mProfileImage);
            if (profileImageProgress != null) {
                profileImageProgress.setVisibility(View.GONE);
            }
        } else {
            // Loads the remote picture with the placeholder shown meanwhile. On success the
            // spinner is hidden but keeps its space. On error the spinner is removed and the
            // placeholder image stays visible.
            Picasso.with(this).load(profile_pictue).placeholder(R.drawable.user_avatar_holder).fit().centerInside().transform(new CircleTransform()).into(mProfileImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    if (profileImageProgress != null) {
                        profileImageProgress.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onError() {
                    if (profileImageProgress != null) {
                        profileImageProgress.setVisibility(View.GONE);
                    }
                    mProfileImage.setVisibility(View.VISIBLE);
                }
            });
        }
        // A null cached bean is ignored by setSetting, so on a first launch this step does nothing
        // and the server response fills the drawer later.
        setSetting(GPSTracker.getInstance().getUserSettingBean());
        callBadgesApi();
        setGPSicon();
        // Because this line runs after setSetting, the settings spinner stays visible until a
        // later setSetting call or GPS response hides it.
        settingProgress.setVisibility(View.VISIBLE);

    }

    /**
     * Back first closes an open drawer. It leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Restarts the periodic location refresh. Any earlier timer is cancelled first, so only one
     * schedule exists at a time.
     */
    private void startLocationUpdating() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            // The Handler is bound to the looper of the thread that calls this method. Each timer
            // tick therefore runs callServiceForLocationUpdate there, rather than on the Timer's
            // own background thread, since that call touches views and starts dialogs.
            final Handler handler = new Handler();

            TimerTask updateLocation = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callServiceForLocationUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // With an initial delay of 0, the first update runs immediately and later ones every
            // 600000 ms until stopLocationUpdating or onDestroy cancels the timer.
            mTimer.schedule(updateLocation, 0l, 1000 * 60 * ITERVAL_IN_MINUT_FOR_LOCATION_UPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancelling and nulling the timer makes a later startLocationUpdating build a new one.
     * Calling this when no timer exists does nothing.
     */
    private void stopLocationUpdating() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Called back by the base activity once a requested permission is resolved. Only the GPS
     * request code continues to fetch a location.
     */
    @Override
    protected void onRequestAccessPermissionResult(int requestCode) {
        switch (requestCode) {
            case PERMISSION_GPS_REQUEST_CODE:
                getLocationGPS();
                break;
            default:
                break;
        }
    }

    /**
     * If the device's GPS is on, the tracker's own permission flag is set before the location is
     * requested. That keeps callServiceForLocationUpdate from asking for permission again on later
     * ticks.
     */
    private void getLocationGPS() {
        GPSTracker gpsTracker = GPSTracker.getInstance();
        if (!gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn()) {
            gpsTracker.setGpsPermissionGranted(true);
        }
        getLocation(gpsTracker);
    }

    /**
     * Skipped entirely on the FriendsOthersActivity screen. Elsewhere it either asks for location
     * permission or goes straight to getLocationGPS.
     */
    private void callServiceForLocationUpdate() {
        GPSTracker gpsTracker = GPSTracker.getInstance();
        if (!(this instanceof FriendsOthersActivity)) {

            // Permission is requested only on Android M and later, only while the tracker's flag
            // is unset and GPS is on, and only when fine location is not granted. If any of these
            // is not true, the location is fetched directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && (!gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn() && checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // The system permission prompt appears at once unless this is CategoryActivity and
                // the stored id is not "-1". In that case an explanation dialog comes first, and
                // the prompt appears only after OK.
                if (UtilsBuddypass.getFBUserID(this).equalsIgnoreCase("-1") || !(this instanceof CategoryActivity)) {
                    requestMultiplePermissions(PERMISSION_GPS_REQUEST_CODE);
                } else if (!isDialogGPSshow) {
                    isDialogGPSshow = true;
                    DialogUtils.showOkCancelWithCallback(this, null, getString(R.string.location_need_description), getString(R.string.lbl_ok), null, new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogOK(DialogInterface dialog) {
                            dialog.dismiss();
                            requestMultiplePermissions(PERMISSION_GPS_REQUEST_CODE);
                        }

                        @Override
                        public void onDialogCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                getLocationGPS();
            }
        }
    }

    /**
     * When the location comes back, GetCityCountry resolves it to an address, country and zip on
     * the thread-pool executor. Then GPS is released and the server is told about the new location
     * without a progress dialog.
     */
    private void getLocation(final GPSTracker gpsTracker) {
        gpsTracker.getLocation(new GPSTracker.LocationChangeCallBack() {
            @Override
            public void onLocationCallback(final Location location) {
                new GetCityCountry(ActionBarSuperActivity.this, new OnAddressReceiveListener() {

                    @Override
                    public void onAddressReceive(String address, String country, String zip) {
                        double lat = location.getLatitude();
                        double longitude = location.getLongitude();
                        gpsTracker.stopUsingGPS();
                        callWebApiForLocationChange(lat, longitude, address, country, zip, false);

                    }

                }, new LatLng(location.getLatitude(), location.getLongitude()), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onLocationErrorCallback() {
                // If no location can be obtained and the stored coordinates or country are
                // unusable, the user is sent to the map picker to choose a location by hand.
                if ((isCoordinatesEmpty(gpsTracker.getUserSettingBean())) || TextUtils.isEmpty(UtilsBuddypass.getUserCountry())) {
                    startMapActivity();
                }

            }
        });
    }

    /**
     * setupNavigation runs here rather than in onCreate, so the subclass's onCreate has already
     * set the content view that holds the drawer.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupNavigation();

        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * If there is no toggle, which happens when the layout has no drawer, menu items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        return mDrawerToggle != null ? mDrawerToggle.onOptionsItemSelected(item) : super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer after 500 ms, which lets a newly started activity begin its transition
     * before the drawer animates shut.
     */
    private void showHome() {
        mDrawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        }, 500);
    }

    /**
     * Called from setupNavigation only when a drawer exists and the screen is not one of the
     * locked screens, so implementations receive a toolbar that was found in the layout.
     */
    protected abstract void initToolbar(Toolbar toolbar);


    /**
     * The server returns a list, and only its first element is used. A null or empty list gives
     * null, which setSetting ignores, so the drawer keeps whatever it showed before.
     */
    private void callSettingApi() {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().getUserSettings(new BaseUserSM(userId)).enqueue(new Callback<ResponseModel<ArrayList<UserSettingBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<UserSettingBean>>> call, Response<ResponseModel<ArrayList<UserSettingBean>>> response) {
                    if (response.isSuccessful() && response.body().isResult()) {
                        ArrayList<UserSettingBean> data = response.body().getData();
                        UserSettingBean setting = (data == null || data.isEmpty()) ? null : data.get(0);
                        setSetting(setting);
                    } else {
                        UtilsBuddypass.showMessage(ActionBarSuperActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<UserSettingBean>>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(ActionBarSuperActivity.this);
                }
            });

        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Fetches the pending friend request and invitation counts. On success, setBadges updates the
     * drawer counters.
     */
    protected void callBadgesApi() {
        if (ValidationUtils.isNetworkAvailable(this)) {
            String userId = UtilsBuddypass.getOwnUserId();
            RESTClient.getInstance().getUserService().getUserBadgesCounters(new BaseUserSM(userId)).enqueue(new Callback<ResponseModelOld<Badges>>() {
                @Override
                public void onResponse(Call<ResponseModelOld<Badges>> call, Response<ResponseModelOld<Badges>> response) {
                    if (response.isSuccessful() && response.body().isResult()) {
                        Badges bean = response.body().getData();
                        setBadges(bean);
                    } else {
                        UtilsBuddypass.showMessage(ActionBarSuperActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModelOld<Badges>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(ActionBarSuperActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * After the base class handles the new badges, both drawer counters are redrawn from
     * BadgeUtils.
     */
    @Override
    protected void setBadges(Badges badges) {
        super.setBadges(badges);
        setViewCounters();

    }


    /**
     * A count above zero shows the number on the add-friend row. Zero or less hides the label as
     * INVISIBLE, so the row's layout does not shift.
     */
    protected void setFriendCounter() {
        long counter = BadgeUtils.getBadgesInstance().getCounter(BadgeUtils.getBadgesInstance().getPendingrequest());
        if (counter > 0) {
            mAddFriendCount.setVisibility(View.VISIBLE);
            mAddFriendCount.setText(String.valueOf(counter));
        } else {
            mAddFriendCount.setVisibility(View.INVISIBLE);
        }
    }


    protected void setInvitationCounter() {
        long counter = BadgeUtils.getBadgesInstance()
                .getCounter(BadgeUtils.getBadgesInstance().getInvitation());
        if (counter > 0) {
            mInvitationCount.setVisibility(View.VISIBLE);
            mInvitationCount.setText(String.valueOf(counter));
        } else {
            mInvitationCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true when there is no setting, when either coordinate string is empty, when a
     * coordinate parses to 0, or when the country is empty. For example, "0.0" and "72.5" give
     * true. A string that cannot be parsed leaves that value null and fails only the zero check.
     */
    private boolean isCoordinatesEmpty(UserSettingBean userSetting) {
        String lat, lng;
        Double latitude = null, longitude = null;
        boolean isCoodinatesEmpty = true;
        if (userSetting != null) {
            lat = userSetting.getLatitude();
            lng = userSetting.getLongitude();
            try {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isCoodinatesEmpty = ((TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) || ((latitude != null && latitude == 0)) || ((longitude != null && longitude == 0)) || TextUtils.isEmpty(userSetting.getCountry()));
        }
        return isCoodinatesEmpty;
    }

    /**
     * Stores the bean in the GPSTracker singleton first, because isCoordinatesEmpty and later
     * location code read it from there. A null setting leaves everything unchanged.
     */
    private void setSetting(UserSettingBean setting) {
        if (setting != null) {
            GPSTracker.getInstance().setUserSettingBean(setting);
            mGps.setChecked(setting.isGpsOn());
            if (setting.isGpsOn()) {
                // A GPS flag that is on starts the ten-minute timer, whose first tick runs at
                // once. The check below may also trigger an immediate update when the location
                // data is incomplete.
                startLocationUpdating();
            }

            if (isCoordinatesEmpty(setting) || TextUtils.isEmpty(UtilsBuddypass.getUserCountry())) {
                callServiceForLocationUpdate();
            }

            if (setting.getDistancefilterUnit() != null) {
                // Both "mi" and "ml" count as miles, compared after trimming and ignoring case,
                // and check the unit box. Any other unit leaves it unchecked. The raw server
                // string becomes the unit used in labels.
                if (setting.getDistancefilterUnit().trim().equalsIgnoreCase("mi") || setting.getDistancefilterUnit().trim().equalsIgnoreCase("ml")) {
                    mDistanceUnit.setChecked(true);
                } else {
                    mDistanceUnit.setChecked(false);
                }
                mDistanceIn = setting.getDistancefilterUnit();
            }

            seekbar_distance.setProgress(setting.getDistancefilter());
            // The distance filter is copied into a shared static field, so other screens can read
            // it without the bean.
            ConstantsBuddypass.DISTANCE_FILTER_VALUE = setting.getDistancefilter();
            String filter = setting.getDistancefilter() + " " + setting.getDistancefilterUnit();
            mDistanceCount.setText(filter);
            SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);

            UtilsBuddypass.setPreference(sPrefs, ConstantsBuddypass.DISTANCE_UNIT, setting.getDistancefilterUnit());
            // The flag is stored in inverted form: true becomes "0" and false becomes "1".
            UtilsBuddypass.setPreference(sPrefs, ConstantsBuddypass.IS_SHOW_INVITATION_REMINDERS, setting.isShowInvitationReminders() ? "0" : "1");
            // The home screen rebuilds its content with the new settings and then decides whether
            // to show its reminder popup.
            if (this instanceof HomeNavigationActivity) {
                ((HomeNavigationActivity) this).initHome(false);
                ((HomeNavigationActivity) this).showIfNeedReminderPopup();
            }
            settingProgress.setVisibility(View.INVISIBLE);
            setLocationName(setting.getAddress());
            mCurrentLocation.setVisibility(View.VISIBLE);

            String startText = "1 " + setting.getDistancefilterUnit();
            mStart.setText(startText);
            String endText = "1000 " + setting.getDistancefilterUnit();
            mEnd.setText(endText);
        }
    }

    private void setLocationName(String address) {
        // Null, empty and the literal text "null" in any case or with surrounding spaces all show
        // as an empty location label.
        address = !TextUtils.isEmpty(address) && !"null".equalsIgnoreCase(address.trim()) ? address : "";
        mCurrentLocation.setText(address);
    }


    /**
     * Any exception while handling a result is printed and swallowed, so a missing extra or null
     * data does not take down the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Map result 400 carries a chosen place. The label is updated right away, and the
            // location is sent to the server with the progress flag set.
            if (requestCode == 210 && resultCode == 400) {
                String placename = data.getStringExtra("place_name");
                String country = data.getStringExtra("country");
                String zip = data.getStringExtra("zip");
                double lat = data.getDoubleExtra("latitude", 0);
                double longi = data.getDoubleExtra("longitude", 0);
                setLocationName(placename);
                callWebApiForLocationChange(lat, longi, placename, country, zip, true);
            } else if (requestCode == 210 && resultCode == 10002) {

                UserSettingBean userSettingBean = GPSTracker.getInstance().getUserSettingBean();
                String placename = data.getStringExtra("place_name");
                String country = data.getStringExtra("country");
                UtilsBuddypass.setUserCountry(country);
                String zip = data.getStringExtra("zip");
                double lat = data.getDoubleExtra("latitude", 0);
                double longi = data.getDoubleExtra("longitude", 0);
                setLocationName(placename);
                userSettingBean.setAddress(placename);
                userSettingBean.setCountry(country);
                userSettingBean.setZip(zip);
                userSettingBean.setLatitude(lat + "");
                userSettingBean.setLongitude(longi + "");
                mGps.setChecked(false);
                setGpsSetting(false);
            } else if (requestCode == REQUEST_CODE_ADDFRIEND) {  // Addfriend
                if (resultCode == RESULT_OK) {
                    int count = data.getIntExtra("count", 0);
                    BadgeUtils.getBadgesInstance().setPendingrequest(String.valueOf(count));
                }
            } else if (requestCode == 42 && resultCode == 42) {
                initDrawerMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a location to the server, and on success copies the returned fields into the cached
     * settings and refreshes the current screen. With no network it does nothing and shows no
     * message.
     */
    protected void callWebApiForLocationChange(double lat, double longi, String placeName, String country, String zip, boolean showProgessdialog) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().changeUserLocation(new UserLocationSM(userId, placeName, zip, String.valueOf(lat), String.valueOf(longi), country)).enqueue(new Callback<ResponseModel<UserSettingBean>>() {
                @Override
                public void onResponse(Call<ResponseModel<UserSettingBean>> call, Response<ResponseModel<UserSettingBean>> response) {
                    if (response.isSuccessful() && response.body().isResult()) {
                        updatePreferencesOnLocationChanges(response.body().getData());
                    } else {
                        UtilsBuddypass.showMessage(ActionBarSuperActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<UserSettingBean>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(ActionBarSuperActivity.this);
                }
            });
        }
    }

    /**
     * Only the home, announcement and friends-others screens reload data after a location change.
     * Other screens keep their content.
     */
    private void updateScreenAfterLocationChange() {
        if (this instanceof HomeNavigationActivity) {
            ((HomeNavigationActivity) this).initHome(false);
        } else if (this instanceof AnnouncementActivity) {
            AnnouncementActivity activity = (AnnouncementActivity) this;
            if (activity.isPostTabSelected()) {
                // On the announcement screen only the visible tab reloads: posts from offset 0, or
                // the group/event list through a pull-to-refresh.
                activity.getPostFragment().getPostsDataAndSetIntoList(0);
            } else {
                activity.getGroupEventFragment().pullToRefresh(true);
            }

        } else if (this instanceof FriendsOthersActivity) {
            ((FriendsOthersActivity) this).refreshChatScreen();
        }
    }

    /**
     * The cached settings must be updated before the screen refresh, because the refresh code
     * reads the new location from them.
     */
    private void updatePreferencesOnLocationChanges(UserSettingBean userSettingBean) {
        updateSettingVariable(userSettingBean);
        updateScreenAfterLocationChange();
    }


    /**
     * The icon follows the tracker's isGPSEnabled state. The PROVIDERS_CHANGED receiver calls this
     * method, and setGpsSetting applies the same check when it gets a response.
     */
    private void setGPSicon() {
        if (mCurrentLocatonIcon != null) {
            if (GPSTracker.getInstance().isGPSEnabled()) {
                mCurrentLocatonIcon.setVisibility(View.VISIBLE);
            } else {
                mCurrentLocatonIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Copies location fields and the GPS flag from the server reply into the cached bean, and
     * syncs the label, stored country and switch. A null reply changes nothing, and exceptions are
     * printed.
     */
    private void updateSettingVariable(UserSettingBean object) {
        if (object != null) {
            try {
                UserSettingBean userSettingBean = GPSTracker.getInstance().getUserSettingBean();
                UtilsBuddypass.setUserCountry(object.getCountry());
                if (mCurrentLocation != null) {
                    setLocationName(object.getAddress());
                }
                userSettingBean.setLongitude(object.getLongitude());
                userSettingBean.setLatitude(object.getLatitude());
                userSettingBean.setAddress(object.getAddress());
                userSettingBean.setCountry(object.getCountry());
                userSettingBean.setZip(object.getZip());
                mGps.setChecked(object.isGpsOn());
                userSettingBean.setIsGpsOn(object.isGpsOn());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the server accepts a distance change. It stores the unit and filter in the cached
     * bean and preferences, then lets the current screen redisplay distances in the new unit.
     */
    private void onGotSetDistanceSuccess(final String unit, String distance) {
        UserSettingBean userSettingBean = GPSTracker.getInstance().getUserSettingBean();
        if (userSettingBean != null) {
            userSettingBean.setDistancefilterUnit(unit);
            // The distance string comes from concatenating an int in this class's callers, so it
            // parses. Integer.valueOf throws NumberFormatException for any other text.
            Integer distanceFilter = Integer.valueOf(distance);
            if (distanceFilter != null) {
                userSettingBean.setDistancefilter(distanceFilter);
            }
        }
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        UtilsBuddypass.setPreference(sPrefs, ConstantsBuddypass.DISTANCE_UNIT, unit);
        // Exactly one refresh runs, chosen by the first matching subclass. Screens not listed here
        // only get the stored unit.
        if (this instanceof FriendProfileActivity) {
            ((FriendProfileActivity) this).callWebServiceForProfileData(true);
        } else if (this instanceof AnnouncementActivity) {
            AnnouncementActivity activity = (AnnouncementActivity) this;
            if (activity.isPostTabSelected()) {
                activity.getPostFragment().setDistanceUnit(unit);
            } else {
                activity.getGroupEventFragment().setDistanceUnit(unit);
            }

        } else if (this instanceof FriendsOthersActivity) {
            FriendsOthersActivity activity = (FriendsOthersActivity) this;
            activity.setDistanceUnit(unit);// Chat screen
        } else if (this instanceof ContactsActivity) {
            ((ContactsActivity) this).setDistanceUnit(unit);
        } else if (this instanceof MyProfileActivity) {
            ((MyProfileActivity) this).setDistanceUnit(unit);
        } else if (this instanceof HomeNavigationActivity) {
            ((HomeNavigationActivity) this).initHome(false);
        }

        try {
            // The app's versionName is stored as well. If it cannot be read, "def" is stored
            // instead.
            UtilsBuddypass.setPreference(sPrefs, ConstantsBuddypass.PREF_KEY_VERSION_CODE, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            UtilsBuddypass.setPreference(sPrefs, ConstantsBuddypass.PREF_KEY_VERSION_CODE, "def");
        }
    }

    /**
     * Package-private so other classes in this package can trigger a distance update. The unit and
     * distance are captured for the success callback.
     */
    void setDistanceService(String distance, String distance_unit) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().setDistance(new UserDistanceSM(userId, distance, distance_unit)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if (response.isSuccessful() && response.body().isResult()) {
                        onGotSetDistanceSuccess(distance_unit, distance);
                    } else {
                        UtilsBuddypass.showMessage(ActionBarSuperActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(ActionBarSuperActivity.this);
                }
            });

        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * One handler serves every drawer click. Navigation rows start the target screen only when
     * this screen is not already an instance of it, and then close the drawer after a delay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_chat:
            case R.id.cb_invitation:
            case R.id.cb_friends_near_by:
            case R.id.cb_notify_other:
            case R.id.cb_Friends_only:
            case R.id.cb_Others:
            case R.id.cb_gps_onoff:
            case R.id.cb_distance:
                // The checkbox has already toggled when the click arrives, so isChecked holds the
                // new state that onCheckedChanged acts on.
                CheckBox chk = (CheckBox) v;
                onCheckedChanged(chk, chk.isChecked());
                break;
            case R.id.user_name:
            case R.id.profile_pic:
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target and drops
                // the activities above it. The highlight moves to the clicked row before the new
                // screen starts.
                if (!(this instanceof MyProfileActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, MyProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                showHome();
                break;
            case R.id.edit_profile:
            case R.id.ll_edit_profile:
                // The edit screen is started for result with code 42. onActivityResult reloads the
                // drawer when it returns 42.
                Intent intent2 = new Intent(this, EditProfileActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("Screen","Home");
                startActivityForResult(intent2, 42);
                showHome();
                break;
            case R.id.textView_home:
                if (!(this instanceof HomeNavigationActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, HomeNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                showHome();
                break;

            // If the announcement screen is already showing, this only switches it to the posts
            // tab when another tab is active.
            case R.id.ll_anouncement:
                if (!(this instanceof AnnouncementActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, AnnouncementActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    AnnouncementActivity announcementActivity = ((AnnouncementActivity) this);
                    if (!announcementActivity.isPostTabSelected()) {
                        announcementActivity.setPostFragment();
                    }
                }

                showHome();
                break;
            // The groups row opens the same announcement screen with the isGroup extra. On that
            // screen it switches to the event tab instead.
            case R.id.ll_groups:
                if (!(this instanceof AnnouncementActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, AnnouncementActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isGroup", true);
                    startActivity(intent);
                } else {
                    AnnouncementActivity announcementActivity = ((AnnouncementActivity) this);
                    if (announcementActivity.isPostTabSelected()) {
                        announcementActivity.setEventFragment();
                    }
                }
                showHome();
                break;
            // The announcement counter opens the user's own announcements. It does not call
            // showHome, so the drawer stays open behind the new screen.
            case R.id.textView_Announcements_count:
                String userId = UtilsBuddypass.getOwnUserId();
                startActivity(UserAnnouncementActivity.getInstance(this, userId, null));
                break;


            case R.id.ll_add_friend:

                if (!(this instanceof ContactsActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, ContactsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The current badge text is passed as the count. REQUEST_CODE_ADDFRIEND brings
                    // back the updated count in onActivityResult.
                    intent.putExtra("count", mAddFriendCount.getText().toString());
                    startActivityForResult(intent, REQUEST_CODE_ADDFRIEND);

                }
                showHome();
                break;

            case R.id.ll_invitation:
            case R.id.textView_Invitation_count:
                // When invitations have been received, the received tab is shown. On the
                // invitation screen itself, that tab is also picked whenever it is not already
                // selected.
                boolean hasReceivedInvitations = BadgeUtils.getBadgesInstance().getCounter(BadgeUtils.getBadgesInstance().getInvitation()) > 0;
                if (this instanceof InvitationLIstActivity) {
                    InvitationLIstActivity a = (InvitationLIstActivity) this;
                    if (!a.isReceivedSelect() || hasReceivedInvitations) {
                        a.setReceivedFragment();
                    }
                } else {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, InvitationLIstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (hasReceivedInvitations) {
                        intent.putExtra("RECIEVED", true);
                    }
                    startActivity(intent);
                }
                showHome();
                break;

            // Opens the map picker without closing the drawer. The chosen place comes back through
            // onActivityResult with request code 210.
            case R.id.home_drawer_location_ll:
                startMapActivity();
                break;

            case R.id.ll_privacy:
                if (!(this instanceof PrivacyActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, PrivacyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                showHome();
                break;

            case R.id.ll_Notification:
                if (!(this instanceof NotificationDrawerActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, NotificationDrawerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                showHome();
                break;
            case R.id.ll_share:
                onShareClick();
                break;
            case R.id.ll_about:
                if (!(this instanceof AboutUsActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, AboutUsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                showHome();
                break;
            case R.id.ll_contact:
                if (!(this instanceof ContactUsActivity)) {
                    setViewInActive(selectedView);
                    setViewActive(v);
                    Intent intent = new Intent(this, ContactUsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                showHome();
                break;
            case R.id.ll_Logout:
                // Logout goes through a yes/no confirmation. callLogoutService runs only after
                // yes.
                showLogoutAlert("", getString(R.string.alert_logout));
                break;
        }
    }

    /**
     * Counters are redrawn on each resume, since other screens may have changed BadgeUtils. Then
     * the drawer row matching this subclass is highlighted.
     */
    @Override
    protected void onResume() {
        invalidateOptionsMenu();
        setViewCounters();
        super.onResume();
        if (this instanceof HomeNavigationActivity) {
            setViewActive(mHome);
        } else if (this instanceof AnnouncementActivity) {
            // The announcement screen highlights posts or groups depending on which tab is active
            // when it resumes.
            if (((AnnouncementActivity) this).isPostTabSelected()) {
                setViewActive(mAnnouncement);
            } else {
                setViewActive(llGroups);
            }

        } else if (this instanceof ContactsActivity) {
            setViewActive(mAddFriend);
        } else if (this instanceof InvitationLIstActivity) {
            setViewActive(mInvitation);
        } else if (this instanceof PrivacyActivity) {
            setViewActive(mPrivacy);
        } else if (this instanceof NotificationDrawerActivity) {
            setViewActive(mNotification);
        } else if (this instanceof AboutUsActivity) {
            setViewActive(mAbout);
        } else if (this instanceof ContactUsActivity) {
            setViewActive(mContact);
        }
    }

    private void setViewCounters() {
        setInvitationCounter();
        setFriendCounter();
    }

    /**
     * The title is passed as an empty string by the only caller, so only the message shows.
     */
    private void showLogoutAlert(String title, String message) {
        DialogUtils.showOkCancelWithCallback(this, title, message, getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                callLogoutService();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fire-and-forget update: a success changes nothing locally, and only errors and network
     * failures are reported to the user.
     */
    private void setNotifyOtherAndFriendNearbyService(String isNotifyOther, String friendNearby) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().setNotifyOtherAndFriendNearby(new UserOtherAndFriendNearbySM(userId, isNotifyOther, friendNearby)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if (!response.isSuccessful() || !response.body().isResult()) {
                        UtilsBuddypass.showMessage(ActionBarSuperActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(ActionBarSuperActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    private void setFriendsOnlyService(String isFriendsOnly) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().setFriendsOnly(new UserFriendsOnlySM(userId, isFriendsOnly)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if (!response.isSuccessful() || !response.body().isResult()) {
                        UtilsBuddypass.showMessage(ActionBarSuperActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(ActionBarSuperActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Like the two services above, success is silent and only failures show a message.
     */
    private void setOtherCanSeeService(String others) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().setOtherCanSee(new UserOthersSM(userId, others)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if (!response.isSuccessful() || !response.body().isResult()) {
                        UtilsBuddypass.showMessage(ActionBarSuperActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(ActionBarSuperActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * The privacy checkboxes send "0" when checked and "1" when unchecked. Each change goes
     * straight to its own server call, and no local state is kept for them.
     */
    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_notify_other:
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
            case R.id.cb_gps_onoff:
                setGpsSetting(isChecked);
                break;
            case R.id.cb_distance:
                // Checked selects the default unit and unchecked selects "km". For example, with
                // the slider at 35, unchecking shows "35 km" and sends distance "35" with unit
                // "km".
                if (isChecked) {
                    mDistanceIn = ConstantsBuddypass.DEFAULT_DISTANCE_UNIT;
                } else {
                    mDistanceIn = "km";
                }
                String text = mProgressChanged + " " + mDistanceIn;
                mDistanceCount.setText(text);
                setDistanceService(mProgressChanged + "", mDistanceIn);
                String text1 = "1 " + mDistanceIn;
                mStart.setText(text1);
                mEnd.setText("1000 " + mDistanceIn);

                break;
            default:
                break;
        }
    }

    /**
     * The switch is disabled until the server answers, so quick repeated taps cannot send
     * overlapping requests. "On" is sent as status "0" and "off" as "1".
     */
    private void setGpsSetting(final boolean isOn) {
        mGps.setEnabled(false);
        String status;
        if (isOn) {
            status = "0";
        } else {
            status = "1";
        }
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().getGPSSettings(new GPSUserSM(userId, status)).enqueue(new Callback<ResponseModel<GPSUserSM>>() {
                @Override
                public void onResponse(Call<ResponseModel<GPSUserSM>> call, Response<ResponseModel<GPSUserSM>> response) {
                    mGps.setEnabled(true);
                    if (response.isSuccessful() && response.body().isResult()) {
                        // The flag returned by the server, not the requested one, is what gets
                        // stored and shown. A null payload leaves the switch enabled but changes
                        // nothing else.
                        GPSUserSM gpsUser = response.body().getData();
                        if (gpsUser != null) {
                            GPSTracker.getInstance().getUserSettingBean().setIsGpsOn(gpsUser.isGpsOn());
                            if (GPSTracker.getInstance().isGPSEnabled()) {
                                mCurrentLocatonIcon.setVisibility(View.VISIBLE);
                            } else {
                                mCurrentLocatonIcon.setVisibility(View.INVISIBLE);
                            }
                            // Turning GPS on updates the location at once and starts the timer.
                            // Turning it off stops the timer and resends the cached manual
                            // coordinates. A parse failure there is printed and skips the resend.
                            if (gpsUser.isGpsOn()) {
                                callServiceForLocationUpdate();
                                startLocationUpdating();
                                mGps.setChecked(true);
                            } else {
                                stopLocationUpdating();
                                mGps.setChecked(false);
                                try {
                                    UserSettingBean userSettingBean = GPSTracker.getInstance().getUserSettingBean();
                                    callWebApiForLocationChange(Double.parseDouble(userSettingBean.getLatitude()), Double.parseDouble(userSettingBean.getLongitude()), userSettingBean.getAddress(), userSettingBean.getCountry(), userSettingBean.getZip(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            settingProgress.setVisibility(View.GONE);
                        }
                    } else {
                        UtilsBuddypass.showMessage(ActionBarSuperActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                        settingProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<GPSUserSM>> call, Throwable t) {
                    mGps.setEnabled(true);
                    // A network failure restores the switch to its state before the tap, since the
                    // server never applied the change.
                    mGps.setChecked(!isOn);
                    settingProgress.setVisibility(View.GONE);
                    UtilsBuddypass.showServiceResponseErrorMessage(ActionBarSuperActivity.this);
                }
            });
            // The spinner is shown after the call is queued. The response and failure paths hide
            // it again.
            settingProgress.setVisibility(View.VISIBLE);
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Builds a chooser whose main target is a mail-type send intent. Apps that handle plain-text
     * sends and whose package names match a few fixed substrings are added as extra labelled
     * targets, each with its own text and type.
     */
    private void onShareClick() {
        try {
            Resources resources = getResources();
            StringBuilder message = new StringBuilder(resources.getString(R.string.lbl_share_data));
            message.append("http://www.share.example");

            final Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message.toString()));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name));
            emailIntent.setType("message/rfc822");

            PackageManager pm = getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            final Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.lbl_share_buddy_pass));

            // Lists apps that accept plain-text sends. Only their package and activity names are
            // used to build the extra targets below.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<>();
            for (int i = 0; i < resInfo.size(); i++) {
                // Extract the label, append it, and repackage it in a LabeledIntent
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                // A package containing "android.email" is set on the mail intent instead of
                // getting its own entry. Every other matching package gets its own explicit
                // component intent.
                if (packageName.contains("android.email")) {
                    emailIntent.setPackage(packageName);
                } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    if (packageName.contains("twitter")) {
                        intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                    } else if (packageName.contains("facebook")) {
                        intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                    } else if (packageName.contains("mms")) {
                        intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                    } else if (packageName.contains("android.gm")) {
                        // This target gets the HTML-rendered text, the app name as subject and the
                        // mail MIME type. The other targets get the raw message text.
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message.toString()));
                        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name));// Gmail
                        intent.setType("message/rfc822");

                    }
                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                }
            }
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            // EXTRA_INITIAL_INTENTS puts the labelled intents at the top of the chooser, ahead of
            // the apps that resolve the main intent.
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            startActivity(openInChooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any previous selection first, so only one drawer row is ever marked selected. A null
     * view is ignored.
     */
    protected void setViewActive(View v) {
        if (v != null) {
            if (selectedView != null) {
                setViewInActive(selectedView);
            }
            v.setSelected(true);
            selectedView = v;
        }
    }

    /**
     * The stored selection is cleared only when a non-null view is passed. Callers pass the
     * current selectedView.
     */
    private void setViewInActive(View v) {
        if (v != null) {
            v.setSelected(false);
            selectedView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its handler no longer posts location work for a destroyed
        // activity. Unregistering is wrapped because it throws if the receiver is not registered.
        stopLocationUpdating();
        if (gpsReceiver != null) {
            try {
                unregisterReceiver(gpsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner, so it can update this activity's icon. It reacts only to the provider-change action
     * registered in onCreate.
     */
    private class GPSReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setGPSicon();
        }
    }

}
