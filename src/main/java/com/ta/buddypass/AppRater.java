/*
 * Counts app launches and decides when to ask for a rating, keeping all of its state in one
 * private SharedPreferences file. increaseCountLaunchApp adds to a launch counter and stamps the
 * first launch time. appLaunched reads those same keys and shows the dialog only when enough
 * launches and days have passed. "Rate now" stops all later prompts, and "Later" restarts both
 * counters. clearRaterPref wipes every key, so counting starts over from zero.
 */
package com.ta.buddypass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ta.buddypass.utility.DialogUtils;

/**
 * Asks the user to rate the app once it has been launched often enough over a few days. Launches
 * are counted with increaseCountLaunchApp; appLaunched decides whether to ask.
 */
public class AppRater {

    /**
     * Preference file name and keys. increaseCountLaunchApp and appLaunched must use the same
     * names to share the state.
     */
    private static final String PREFS_NAME = "apprater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String DATE_FIRST_LAUNCH = "date_firstlaunch";
    private static final String DONT_SHOW_AGAIN = "dontshowagain";

    /**
     * Both thresholds must be met. At least 7 counted launches and at least 3 days (259,200,000
     * ms) since the first launch.
     */
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void increaseCountLaunchApp(Activity activity) {
        SharedPreferences prefs = getPrefs(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // A missing count reads as 0, so the first call stores 1.
        editor.putLong(LAUNCH_COUNT, prefs.getLong(LAUNCH_COUNT, 0) + 1);
        // A stored 0 means no first launch is recorded yet, so only the first call stamps the time
        // and later calls keep it.
        if (prefs.getLong(DATE_FIRST_LAUNCH, 0) == 0) {
            editor.putLong(DATE_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void appLaunched(final Activity activity) {
        final SharedPreferences prefs = getPrefs(activity);
        // Set by "Rate now"; from then on no prompt is shown until clearRaterPref resets the file.
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }
        long firstLaunch = prefs.getLong(DATE_FIRST_LAUNCH, 0);
        // The counter is only read here and never raised. Example: first launch at T with 7
        // launches. At T plus 2 days this returns; from T plus 3 days the dialog shows. The 24L
        // keeps the product in long arithmetic.
        if (prefs.getLong(LAUNCH_COUNT, 0) < LAUNCHES_UNTIL_PROMPT || firstLaunch == 0
                || System.currentTimeMillis() < firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            return;
        }
        DialogUtils.showOkCancelWithCallback(activity, "Rate " + activity.getString(R.string.buddypass),
                "If you enjoy using " + activity.getString(R.string.buddypass) + ", please take a moment to rate it. Thanks for your support!",
                "Rate now", "Later", new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        // Stored before the store is opened, so the user is not asked again even
                        // when no app can open the link.
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
                        try {
                            // Without a handler for the market scheme, the exception is only
                            // printed and nothing else opens.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        // Starts the count again, so the user is asked after another round of
                        // launches and days.
                        prefs.edit().putLong(LAUNCH_COUNT, 0).putLong(DATE_FIRST_LAUNCH, System.currentTimeMillis()).apply();
                    }
                });
    }

    public static void clearRaterPref(Activity activity) {
        getPrefs(activity).edit().clear().apply();
    }
}
