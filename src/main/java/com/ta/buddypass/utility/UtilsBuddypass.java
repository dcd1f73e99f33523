package com.ta.buddypass.utility;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.localytics.android.Localytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.bean.PhoneDetailInfo;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.dialogs.OptionsDialogFragment;
import com.ta.buddypass.gcm.GcmHelper;
import com.ta.buddypass.interfaces.OnDialogOptionClickListener;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shared helpers: the signed-in user's preferences, messages and dialogs, dates, image loading,
 * analytics events and device actions (calendar, contacts, e-mail).
 */
public class UtilsBuddypass {

    /**
     * Ids (or e-mails) picked for an invitation. Shared by the invite screens.
     */
    public static List<String> SELECTED_USER_LIST = new ArrayList<String>();
    /**
     * "1" while the invitees are picked by e-mail (contacts tab), "0" otherwise.
     */
    public static String isEmail = "0";

    /**
     * Preference keys that have no string resource. All values live in the default preferences.
     */
    private static final String PREF_KEY_USER_COUNTRY = "user_country";
    private static final String PREF_KEY_SIGN_UP_SCREEN = "signUpScreen";
    private static final String PREF_KEY_LAST_LAUNCH_APP = "last_launch_app";
    private static final String PREF_KEY_NOW_POSTS_FILTER = "now_posts_filter";
    private static final String PREF_KEY_FULL_PLACE_NAME = "full_place_name";
    private static final String PREF_KEY_REWARD_TITLE = "RewardTitle";

    /**
     * Form of the date tags ("d-M-yyyy") joined with the "h:mm a" time text.
     */
    private static final String LOCAL_DATE_TIME_FORMAT = "d-M-yyyy h:mm a";
    /**
     * Server timestamps: UTC "yyyy-MM-dd HH:mm:ss".
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String BUDDYPASS_DATE_FORMAT = "EEE, MMM dd, yyyy 'at' h:mm a";

    // ---------------------------------------------------------------- user and preferences

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(BuddyPassApplication.getContext());
    }

    private static String getString(int resId) {
        return BuddyPassApplication.getContext().getString(resId);
    }

    /**
     * The signed-in user's id, or "-1" when nobody is signed in.
     */
    public static String getOwnUserId() {
        return getPrefs().getString(getString(R.string.PREF_KEY_USER_ID), "-1");
    }

    public static String getFirstName() {
        return getPrefs().getString(getString(R.string.PREF_KEY_USER_FIRSTNAME), "");
    }

    /**
     * First and last name, separated by a space.
     */
    public static String getUserName() {
        String lastName = getPrefs().getString(getString(R.string.PREF_KEY_USER_LASTNAME), "");
        return (getFirstName() + " " + lastName).trim();
    }

    public static String getUserCountry() {
        return getPrefs().getString(PREF_KEY_USER_COUNTRY, "");
    }

    public static void setUserCountry(String country) {
        setPreference(getPrefs(), PREF_KEY_USER_COUNTRY, country);
    }

    /**
     * The country shown on the category chat switcher: the user's stored country.
     */
    public static String getChatUserCountry() {
        return getUserCountry();
    }

    /**
     * The push registration id stored by GcmHelper, or "" before registration.
     */
    public static String getPushId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GcmHelper.PROPERTY_REG_ID, "");
    }

    /**
     * The stored Facebook id, or "-1" when none is stored.
     */
    public static String getFBUserID(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(R.string.PREF_KEY_USER_FACEBOOK_ID), "-1");
    }

    /**
     * Logs the Base64 SHA key hash of each certificate this app is signed with, as Facebook login
     * setup needs it.
     */
    public static void getFbKeyHash(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Lg.e("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the signed-in user. An account without Facebook gets "" as its Facebook id, so the
     * splash treats it as signed in ("-1" means signed out).
     */
    public static void savePreferencesOnLoginSuccess(Activity activity, LoginRegisterBean bean) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(activity.getString(R.string.PREF_KEY_USER_ID), bean.getId());
        editor.putString(activity.getString(R.string.PREF_KEY_USER_FACEBOOK_ID), bean.getFacebook_id() != null ? bean.getFacebook_id() : "");
        editor.putString(activity.getString(R.string.PREF_KEY_USER_FIRSTNAME), bean.getFirstname());
        editor.putString(activity.getString(R.string.PREF_KEY_USER_LASTNAME), bean.getLastname());
        editor.putString(activity.getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), bean.getAvatarPictureUrl());
        editor.putInt(activity.getString(R.string.PREF_KEY_IS_CATEGORY_SELECTED), bean.getIsCatSelected());
        editor.putString(PREF_KEY_REWARD_TITLE, bean.getReward_title() != null ? bean.getReward_title() : "");
        if (!TextUtils.isEmpty(bean.getCountry())) {
            editor.putString(PREF_KEY_USER_COUNTRY, bean.getCountry());
        }
        editor.apply();
    }

    /**
     * Signs the user out locally: the ids go back to "-1" and the user's own values are removed.
     * App settings such as the distance unit are kept.
     */
    public static void clearPreferencesOnLogoutSuccess(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(context.getString(R.string.PREF_KEY_USER_ID), "-1");
        editor.putString(context.getString(R.string.PREF_KEY_USER_FACEBOOK_ID), "-1");
        editor.putString(context.getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "");
        editor.remove(context.getString(R.string.PREF_KEY_USER_FIRSTNAME));
        editor.remove(context.getString(R.string.PREF_KEY_USER_LASTNAME));
        editor.putInt(context.getString(R.string.PREF_KEY_IS_CATEGORY_SELECTED), 0);
        editor.putString(PREF_KEY_REWARD_TITLE, "");
        editor.remove(PREF_KEY_USER_COUNTRY);
        editor.remove(PREF_KEY_SIGN_UP_SCREEN);
        editor.remove(PREF_KEY_LAST_LAUNCH_APP);
        editor.remove(PREF_KEY_FULL_PLACE_NAME);
        editor.apply();
        SELECTED_USER_LIST.clear();
    }

    public static void setPreference(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * When the unanswered-invitations reminder was last shown, or 0 for never.
     */
    public static long getLastLaunchApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_KEY_LAST_LAUNCH_APP, 0);
    }

    public static void setLastLaunchApp(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREF_KEY_LAST_LAUNCH_APP, time).apply();
    }

    /**
     * The sign-up step to resume (a SignUpScreen class name), or "" when sign-up is finished.
     */
    public static String getSignUpScreen() {
        return getPrefs().getString(PREF_KEY_SIGN_UP_SCREEN, "");
    }

    public static void setSignUpScreen(String screen) {
        setPreference(getPrefs(), PREF_KEY_SIGN_UP_SCREEN, screen);
    }

    /**
     * The stored posts sort ("time" or "distance"); "time" until one is chosen.
     */
    public static String getNowPostsFilter() {
        return getPrefs().getString(PREF_KEY_NOW_POSTS_FILTER, ConstantsBuddypass.LocalEventsFilter.Time.getValue());
    }

    public static void setNowPostsFilter(ConstantsBuddypass.LocalEventsFilter filter) {
        setPreference(getPrefs(), PREF_KEY_NOW_POSTS_FILTER, filter.getValue());
    }

    /**
     * The cached address of the current location, or "".
     */
    public static String getFullPlaceName(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(PREF_KEY_FULL_PLACE_NAME, "");
    }

    public static void setFullPlaceName(String placeName, Activity activity) {
        setPreference(PreferenceManager.getDefaultSharedPreferences(activity), PREF_KEY_FULL_PLACE_NAME, placeName);
    }

    public static String getAppName(Service service) {
        return service.getApplicationInfo().loadLabel(service.getPackageManager()).toString();
    }

    // ---------------------------------------------------------------- selection

    public static void addSelectedUser(String id) {
        if (!SELECTED_USER_LIST.contains(id)) {
            SELECTED_USER_LIST.add(id);
        }
    }

    public static void removeSelectedUser(String id) {
        SELECTED_USER_LIST.remove(id);
    }

    public static boolean isUserSelected(String id) {
        return SELECTED_USER_LIST.contains(id);
    }

    // ---------------------------------------------------------------- messages and dialogs

    /**
     * An OK dialog on an Activity that is not finishing; a toast on any other context.
     */
    public static void showMessage(Context context, String message) {
        showMessage(context, message, (DialogUtils.DialogListener) null);
    }

    /**
     * As showMessage, with the listener told when OK is pressed. A toast calls no listener.
     */
    public static void showMessage(Context context, String message, DialogUtils.DialogListener listener) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogUtils.showOkCancelWithCallback(context, null, message, null, null, listener);
        } else if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With isToast true the message is a toast even on an Activity.
     */
    public static void showMessage(Context context, String message, boolean isToast) {
        if (isToast) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            showMessage(context, message);
        }
    }

    /**
     * The message for a failed request (no reply or an unreadable one).
     */
    public static void showServiceResponseErrorMessage(Context context) {
        showMessage(context, context.getString(R.string.err_something_wrong) + " " + context.getString(R.string.try_again));
    }

    /**
     * A loading dialog, not yet shown; callers show and dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static int getPaddingInPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Gives a ListView inside a scrolling parent the full height of its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void vibrateDevice(Context context, long[] pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Picks a birthday in the past. The text shows it as "MMM dd, yyyy"; the tag holds the
     * "yyyy-MM-dd" value that is sent to the server.
     */
    public static void showDatePickerBirthday(Activity activity, final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                textView.setText(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(picked.getTime()));
                textView.setTag(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Shows the image full screen; a tap closes it.
     */
    public static void openImageInDialog(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Picasso.with(context).load(url).into(imageView);
        dialog.show();
    }

    /**
     * Camera or gallery photo chooser; the choice goes to the listener with the activity.
     */
    public static void pickOrCapturePhotoDialog(Activity activity, OnDialogOptionClickListener listener) {
        OptionsDialogFragment.newInstance(activity, listener, true, true, false, false).show(activity.getFragmentManager(), "");
    }

    public static void pickOrCapturePhotoDialog(Fragment fragment, OnDialogOptionClickListener listener) {
        OptionsDialogFragment.newInstance(fragment, listener, true, true, false, false).show(fragment.getFragmentManager(), "");
    }

    /**
     * Chooser for a camera or gallery photo, or a recorded or gallery video.
     */
    public static void pickPhotoVideoDialog(Activity activity, OnDialogOptionClickListener listener) {
        OptionsDialogFragment.newInstance(activity, listener, true, true, true, true).show(activity.getFragmentManager(), "");
    }

    public static void pickPhotoVideoDialog(Fragment fragment, OnDialogOptionClickListener listener) {
        OptionsDialogFragment.newInstance(fragment, listener, true, true, true, true).show(fragment.getFragmentManager(), "");
    }

    // ---------------------------------------------------------------- images

    public static void loadImageThroughPicaso(Context context, String url, ImageView imageView, ProgressBar progressBar, boolean isCircle) {
        loadImageThroughPicaso(context, url, imageView, progressBar, isCircle, false);
    }

    /**
     * Loads the URL with Picasso, showing the progress bar until it is done. isCircle crops it to
     * a circle; isFit scales it to fill the view (centre crop).
     */
    public static void loadImageThroughPicaso(Context context, String url, ImageView imageView, final ProgressBar progressBar, boolean isCircle, boolean isFit) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestCreator request = Picasso.with(context).load(url.trim());
        if (isFit) {
            request.fit().centerCrop();
        }
        if (isCircle) {
            request.transform(new CircleTransform());
        }
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void loadImageThroughImageLoader(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        loadImageThroughPicaso(context, url, imageView, progressBar, false, false);
    }

    /**
     * Writes the bitmap as a JPEG in the cache directory and returns its file Uri.
     */
    public static Uri saveImage(Activity activity, Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    /**
     * A small JPEG thumbnail of the photo or video, in the cache directory. When none can be made
     * (e.g. an unreadable video), a blank one stands in so the upload can go on.
     */
    public static File createThumbFile(Activity activity, String path, boolean isVideo) {
        Bitmap thumb;
        if (isVideo) {
            thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            thumb = bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
        }
        if (thumb == null) {
            thumb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        }
        File file = new File(activity.getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // ---------------------------------------------------------------- dates and times

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss", UTC) as local text: the time for today, else the date
     * and time. "" when it cannot be read.
     */
    public static String getDate(String serverTime) {
        Date date = getPostDateInLocal(serverTime);
        if (date == null) {
            return "";
        }
        String pattern = DateUtils.isToday(date.getTime()) ? "h:mm a" : "MMM dd, h:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The local date and time from the "h:mm a" time text and the "d-M-yyyy" date tag. Now when
     * they cannot be read.
     */
    public static Calendar getDate(String time, String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(LOCAL_DATE_TIME_FORMAT, Locale.getDefault()).parse(date + " " + time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String getDateInBuddyPassFormate(Date date) {
        return getDateInBuddyPassFormate(date, Locale.getDefault());
    }

    /**
     * E.g. "Mon, Jan 05, 2026 at 7:30 PM"; "" for no date.
     */
    public static String getDateInBuddyPassFormate(Date date, Locale locale) {
        return date == null ? "" : new SimpleDateFormat(BUDDYPASS_DATE_FORMAT, locale).format(date);
    }

    /**
     * Epoch milliseconds (UTC) as a Date, which formats in the local time zone.
     */
    public static Date utcMilisToLocal(long millis) {
        return new Date(millis);
    }

    /**
     * A local "d-M-yyyy h:mm a" date and time as UTC epoch milliseconds; 0 when it cannot be read.
     */
    public static long LocalToUTC(String localDateTime) {
        try {
            return new SimpleDateFormat(LOCAL_DATE_TIME_FORMAT, Locale.getDefault()).parse(localDateTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss", UTC) as a Date; null when it cannot be read.
     */
    public static Date getPostDateInLocal(String serverTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone(ConstantsBuddypass.TIME_ZONE));
            return format.parse(serverTime);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * E.g. "3 days ago" or "Jan 05"; "" for no date.
     */
    public static String getRelativeDate(Date date) {
        if (date == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }

    public static boolean isTimeExpired(Date date) {
        return date.getTime() < System.currentTimeMillis();
    }

    /**
     * Full years since the birth date.
     */
    public static int getAge(Date birthDate) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * The picked time as "h:mm a" text, e.g. "7:05 PM", the form LocalToUTC and getDate read.
     */
    public static String updateTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * A Facebook birthday ("MM/dd/yyyy") as "yyyy-MM-dd". "" for none; a year-less birthday keeps
     * its text.
     */
    public static String getFormatedDate(String fbBirthday) {
        if (TextUtils.isEmpty(fbBirthday)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(fbBirthday);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        } catch (Exception e) {
            return fbBirthday;
        }
    }

    // ---------------------------------------------------------------- text

    /**
     * The text with its first letter in upper case; "" for null.
     */
    public static String getFormatedName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    /**
     * The title trimmed, with its first letter in upper case.
     */
    public static String getFormattedTitleForEvent(String title) {
        return getFormatedName(title == null ? null : title.trim());
    }

    /**
     * Text longer than maxLength is cut to maxLength characters and ends in "...".
     */
    public static String getTrimString(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    // ---------------------------------------------------------------- analytics

    public static void setEventInLocalytics(String event) {
        if (ConstantsBuddypass.IS_LOCALYTICS_ENABLE) {
            Localytics.tagEvent(event);
        }
    }

    public static void setEventInLocalytics(String event, String attributeName, String attributeValue) {
        if (ConstantsBuddypass.IS_LOCALYTICS_ENABLE) {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put(attributeName, attributeValue);
            Localytics.tagEvent(event, attributes);
        }
    }

    // ---------------------------------------------------------------- device actions

    /**
     * Opens the calendar's new-event screen filled in with a one-hour event.
     */
    public static void insertEventInCalendar(Context context, String title, long startMillis, String location, String note) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startMillis + DateUtils.HOUR_IN_MILLIS)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.DESCRIPTION, note);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage(context, "No calendar app found.");
        }
    }

    public static void insertCategoryInCalendar(Activity activity, String name, long startMillis, String location, String details) {
        insertEventInCalendar(activity, name, startMillis, location, details);
    }

    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Opens an e-mail app with the message filled in, for result with request code 0.
     */
    public static void sendEmail(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            showMessage(activity, "No e-mail app found.");
        }
    }

    /**
     * Lets the user choose the app that sends the e-mail.
     */
    public static void shareVidaEmail(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, "Send e-mail"));
        } catch (ActivityNotFoundException e) {
            showMessage(activity, "No e-mail app found.");
        }
    }

    /**
     * The device contacts that have an e-mail address, one entry per address.
     */
    public static ArrayList<PhoneDetailInfo> fetchContactListDetail(Activity activity) {
        ArrayList<PhoneDetailInfo> contacts = new ArrayList<PhoneDetailInfo>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.Contacts.PHOTO_URI},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                PhoneDetailInfo info = new PhoneDetailInfo();
                info.setname(cursor.getString(0));
                info.setemailid(cursor.getString(1));
                String photo = cursor.getString(2);
                if (photo != null) {
                    info.setContactImgUri(Uri.parse(photo));
                }
                if (!TextUtils.isEmpty(info.getemailid()) && !contacts.contains(info)) {
                    contacts.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Google geocoding of an address. An empty object when the request fails.
     */
    public static JSONObject getLatLngFromAddress(String address) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(System.getProperty("buddypass.geocode_url", "https://maps.googleapis.com") + "/maps/api/geocode/json?sensor=false&address=" + URLEncoder.encode(address, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Splits socket text holding several JSON objects back to back ("{...}{...}") into one string
     * per object. Braces inside JSON strings are ignored.
     */
    public static ArrayList<String> parseUsersInChat(String message) {
        ArrayList<String> result = new ArrayList<String>();
        if (message == null) {
            return result;
        }
        int depth = 0;
        int start = -1;
        boolean inString = false;
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                if (depth == 0) {
                    start = i;
                }
                depth++;
            } else if (c == '}' && depth > 0) {
                depth--;
                if (depth == 0) {
                    result.add(message.substring(start, i + 1));
                }
            }
        }
        return result;
    }
}
