/*
 * Application subclass that prepares global services at process start. It installs MultiDex,
 * starts crash reporting and analytics, and runs a background S3 bucket check when the network is
 * up, otherwise showing a no-network message. It reads several preference values and then installs
 * a shared Picasso instance backed by an OkHttp disk cache. The application context is kept in a
 * static field for getContext and initPicasso.
 */
package com.ta.buddypass;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.localytics.android.Localytics;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.s3.S3Async;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import io.fabric.sdk.android.Fabric;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class BuddyPassApplication extends Application {

    /**
     * This is set in onCreate, so it is null before the application is created.
     */
    public static Context context;

    /**
     * These defaults are the fallbacks for the preference reads in onCreate when a key has never
     * been stored.
     */
    public static boolean Default_enable_debugging = true;
    public static boolean Default_enable_gps= false;
    public static boolean Default_enable_cache = false;
    public static int Default_cache_duration = 10;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Any exception during setup, including a NumberFormatException from parsing
        // cacheDuration, is printed and swallowed so startup continues.
        try {
            super.onCreate();
            context = getApplicationContext();
            Fabric.with(this, new Crashlytics());
            Localytics.autoIntegrate(this);
            Localytics.setLoggingEnabled(ConstantsBuddypass.IS_LOCALYTICS_ENABLE);

            // THREAD_POOL_EXECUTOR lets the bucket check run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            if (ValidationUtils.isNetworkAvailable(this))
                new S3Async.CheckBucketExists(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));

            SharedPreferences myPref  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean enable_debugging = myPref.getBoolean("enable_debugging", Default_enable_debugging);
            boolean gps_flag = myPref.getBoolean("enable_gps", Default_enable_gps);
            boolean isCacheEnable = myPref.getBoolean("enable_cache", Default_enable_cache);
            // The duration is stored as a string, so the default is converted to one: 10 becomes
            // "10", which Integer.valueOf parses back to 10.
            String cacheDurationStr = myPref.getString("cacheDuration", String.valueOf(Default_cache_duration));
            int cacheDuration = Integer.valueOf(cacheDurationStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call sits outside the try, so Picasso is configured even when a later setup step
        // throws; it relies on context having been set at the top of the try.
        initPicasso();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getContext() {
        return context;
    }



    private void initPicasso() {

         /* OkHttp Client instance */
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(new Cache(context.getCacheDir(), Integer.MAX_VALUE))
                .build();

        /* Picasso instane */
        Picasso picasso = new Picasso.Builder(context)
                .memoryCache(new LruCache(context))
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build();

        // Picasso allows its singleton to be set only once and only before the first Picasso.with
        // call; otherwise it throws IllegalStateException, so this must stay in application
        // startup.
        Picasso.setSingletonInstance(picasso);
    }
}
