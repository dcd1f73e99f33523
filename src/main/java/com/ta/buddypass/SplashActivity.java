/*
 * Launch screen that first asks the server whether the installed version, and the stored user if
 * any, are still accepted, and only then starts the normal launch. A good reply leads to startApp,
 * which checks push registration and posts MyRunnable to run after three seconds. MyRunnable then
 * picks the login screen, a saved sign-up step or the home screen. A refused version shows a
 * dialog offering the store listing, and an unknown user goes to the logout path. Errors only show
 * a message, so the splash stays open in those cases. Pressing back removes the pending runnable
 * so no screen is started afterwards.
 */
package com.ta.buddypass;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.localytics.android.Localytics;
import com.ta.buddypass.gcm.GcmHelper;
import com.ta.buddypass.gcm.GcmHelper.GcmResponseHandler;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.AppVersionUserSM;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.Lg;
import com.ta.buddypass.utility.ProfileImageUploadUtil;
import com.ta.buddypass.utility.SecurityUtils;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.security.MessageDigest;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements GcmResponseHandler {

    /**
     * Handler and runnable are kept as fields so onBackPressed can cancel the exact delayed post
     * made in startApp.
     */
    private Handler mHandler;
    private MyRunnable mRunnable;
    private SharedPreferences mSharePrefs;
    private GcmHelper mGcmHelper;
    /**
     * Compared case-insensitively with the server's refusal message to tell an unknown user from
     * an outdated version.
     */
    private String messageUserNotExists = "User doesn't exists";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Storage.getInstance().clearTutes();
            AppsFlyerLib.getInstance().startTracking(this.getApplication(), getResources().getString(R.string.dev_key_appsflayer));
            AppsFlyerLib.getInstance().setUseHTTPFalback(true);
            Localytics.registerPush("YOUR_GCM_SENDER_ID");
        overridePendingTransition(R.anim.fade,R.anim.fade_out);
        UtilsBuddypass.setEventInLocalytics("App launched");

        mSharePrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mGcmHelper = new GcmHelper(this, this);
        mHandler = new Handler();
        mRunnable = new MyRunnable();

        checkCurrentAppVersion();
    }

    private void startApp(){
        // The version reply can arrive after back has closed the splash; then nothing is started.
        if (isFinishing()) {
            return;
        }
        getPushId();
        // The next screen is chosen 3000 ms later on the main thread, not now.
        mHandler.postDelayed(mRunnable, 3000);
        showHashKey(this);
    }

    private void checkCurrentAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package info cannot be read, no request is made and the splash never moves on.
        if (pInfo != null) {
            String userId = null;
            String ownUserId = UtilsBuddypass.getOwnUserId();
            // The stored id "-1" means no one is signed in, and then the request carries a null
            // user id.
            if (!ownUserId.equalsIgnoreCase("-1")) {
                userId = ownUserId;
            }

            RESTClient.getInstance().getUserService().checkAppVersion(new AppVersionUserSM(userId, formattedVersion(pInfo.versionName))).enqueue(new Callback<ResponseModel<List<Object>>>() {
                @Override
                public void onResponse(Call<ResponseModel<List<Object>>> call, Response<ResponseModel<List<Object>>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isResult()) {
                            startAppWithCheckVersion();
                        } else {
                            // Only a case-insensitive match with messageUserNotExists is treated
                            // as an unknown user; any other refusal text is shown as the version
                            // prompt.
                            if (response.body().getMessage().equalsIgnoreCase(messageUserNotExists)) {
                                onLogoutService();

                            } else {
                                showDifferenceVersionDialog(response.body().getMessage());

                            }
                        }

                    } else {
                        UtilsBuddypass.showMessage(SplashActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<List<Object>>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(SplashActivity.this);
                }
            });
        }
    }

    /**
     * Keeps the first dot and drops every later one, then prefixes v: "1.2.3" gives the prefix
     * "1." plus "2" and "3", returning "v1.23". With no dot, indexOf returns -1, so the prefix is
     * empty and every character is kept: "123" gives "v123".
     */
    private String formattedVersion(String rawVersion){
        String formattedString = null;
        if (rawVersion != null){
            formattedString = rawVersion.substring(0, rawVersion.indexOf(".")+1);
            for (int i = formattedString.length(); i< rawVersion.length(); i++) {
                char c = rawVersion.charAt(i);
                if (c == '.'){
                    //skip dot char
                    continue;
                }
                formattedString += c;
            }
        }
        return "v" + formattedString;
    }


    /**
     * Reads the signing certificates of a fixed package name, hashes each with SHA and logs it
     * Base64-encoded; if the package is absent, the lookup exception is caught and only printed.
     */
    public static void showHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.showslinger.ui", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Lg.e("KeyHash@@@@@@@@@@:",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            Intent mIntent;
            ProfileImageUploadUtil profileImageUploadUtil = new ProfileImageUploadUtil(SplashActivity.this);
            profileImageUploadUtil.checkAnyDueImageUpload();

            SecurityUtils.validateApp();
            AppRater.increaseCountLaunchApp(SplashActivity.this);

            Storage storage = Storage.getInstance();
            // When the stored flag asks for it, both user ids are reset to "-1" and the category
            // flag to 0, which sends this launch to the login screen below; the flag is cleared so
            // this happens once.
            if (storage.needUpdateAppVersion()) {
                SharedPreferences.Editor editor = mSharePrefs.edit();
                editor.putString(getString(R.string.PREF_KEY_USER_FACEBOOK_ID), "-1");
                editor.putString(getString(R.string.PREF_KEY_USER_ID), "-1");
                editor.putInt(getString(R.string.PREF_KEY_IS_CATEGORY_SELECTED), 0);
                editor.apply();
                storage.setNeedUpdateAppVersion(false);
            }
            String fb_userId = mSharePrefs.getString(getString(R.string.PREF_KEY_USER_FACEBOOK_ID), "-1");
            // Either id still at "-1" counts as signed out, so both a user id and a Facebook id
            // are needed to skip login.
            if (mSharePrefs.getString(getString(R.string.PREF_KEY_USER_ID), "-1").equalsIgnoreCase("-1") || fb_userId.equalsIgnoreCase("-1")) {
                mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(mIntent);
                finish();
            } else {
                // A saved, unfinished sign-up step is resumed with the same extra SignupActivity
                // sets; otherwise the home screen opens.
                Class needScreen = selectNeedScreen();
                if (needScreen != null){
                    mIntent = new Intent(SplashActivity.this, needScreen);
                    mIntent.putExtra("from", "isFromSignUP");

                }else{
                    mIntent = new Intent(SplashActivity.this,
                            HomeNavigationActivity.class);
                }
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Cancels the delayed navigation, so leaving during the three seconds does not open
        // another screen.
        mHandler.removeCallbacks(mRunnable);
        super.onBackPressed();
        overridePendingTransition(R.anim.fade,R.anim.fade_out);
    }

    /**
     * With Play services present, a blank stored registration id starts background registration,
     * while any other value, null included, goes to onRegIdReceived, which does nothing here.
     * Without Play services only a message is shown.
     */
    private String getPushId() {

        String regid = "";
        if (mGcmHelper.checkPlayServices()) {
            regid = mGcmHelper.getRegistrationId(this);

            if (regid != null && regid.trim().equals("")) {
                mGcmHelper.registerInBackground();
            } else {
                onRegIdReceived(regid);
            }

        } else {
            UtilsBuddypass
                    .showMessage(
                            this,
                            "Google play service is not available, please install Google play service before use this application.");
        }
        return regid;
    }

    @Override
    public void onRegIdReceived(String regId) {

    }

    /**
     * Maps the sign-up step name saved through UtilsBuddypass.setSignUpScreen to its screen; an
     * empty or unrecognised name gives null, which MyRunnable treats as sign-up finished.
     */
    private Class selectNeedScreen(){
        Class needClass = null;

        String screen = UtilsBuddypass.getSignUpScreen();

        if (!TextUtils.isEmpty(screen)){
            switch (screen) {
                case "CategoryActivity" :
                    needClass = CategoryActivity.class;
                    break;
                case "CustomCategoryActivity" :
                    needClass = CustomCategoryActivity.class;
                    break;
                case "EditProfileActivity" :
                    needClass = EditProfileActivity.class;
                    break;
                case "ContactsActivity" :
                    needClass = ContactsActivity.class;
                    break;
            }
        }
        return needClass;

    }

    private void startAppWithCheckVersion(){
        if ("2.6".equals("2.3.1")){
            if (!mSharePrefs.getBoolean(getString(R.string.PREF_KEY_VERSION_231_UPDATED), false)){
                clearSettings();
            }
        }
        startApp();
    }


    /**
     * Writes the signed-out values and sets PREF_KEY_VERSION_231_UPDATED to true, the flag
     * startAppWithCheckVersion checks before calling this, so the reset happens once.
     */
    private void clearSettings(){
        Log.e("SplashTAG", "clearSettings()");
        SharedPreferences.Editor editor = mSharePrefs.edit();
        editor.putString(BuddyPassApplication.getContext().getString(R.string.PREF_KEY_USER_ID), "-1");
        editor.putString(BuddyPassApplication.getContext().getString(R.string.PREF_KEY_USER_FACEBOOK_ID), "-1");
        editor.putString(BuddyPassApplication.getContext().getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "");
        editor.putString("RewardTitle", "");
        editor.putInt(getString(R.string.PREF_KEY_IS_CATEGORY_SELECTED), 0);
        editor.putBoolean(getString(R.string.PREF_KEY_VERSION_231_UPDATED), true);

        editor.apply();
    }

    private void showDifferenceVersionDialog(String message){
        DialogUtils.showOkCancelWithCallback(this, null,
                message, getString(R.string.yes), getString(R.string.no),
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        // Yes opens the app's store listing through a market URI and closes the
                        // splash; no just closes it, so the app does not continue either way.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                        finish();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest intent when the activity is brought back with a new
        // one.
        setIntent(intent);
    }
}
