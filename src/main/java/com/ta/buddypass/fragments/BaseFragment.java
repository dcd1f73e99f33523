/*
 * Base for the app's fragments. It caches the user id when the fragment is attached, creates a
 * progress dialog that cannot be cancelled when the fragment is created, and hides the keyboard on
 * pause. It also offers confirmation dialogs for reports and deletes, and runs the
 * runtime-permission flow for taking photos and video. onDialogOptionClick stores the chosen
 * option and target fragment and requests the first permission that is missing. After a grant,
 * onRequestAccessPermissionResult replays that option, which checks the next permission, and so on
 * until ImageCaputureUtility starts the capture. Grant state is kept in static flags on
 * BaseActivity and in the GPSTracker singleton, so every screen shares it.
 */
package com.ta.buddypass.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.interfaces.OnDialogOptionClickListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.UtilsBuddypass;

/**
 * T is the type of item passed through the report dialogs.
 */
public class BaseFragment<T> extends Fragment implements OnDialogOptionClickListener<Fragment> {

    /**
     * Stays null until onAttach runs; subclasses compare it with an event's owner id.
     */
    protected String ownUserId;
    /**
     * The last chosen media option and its target fragment are kept so the option can be replayed
     * once a permission is granted.
     */
    private OnDialogOptionClickListener.DialogEnum dialogOptionCode;
    private Fragment currentFragment;

    /**
     * May be null if the utility returns no dialog; subclasses show and hide it.
     */
    protected ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ownUserId = UtilsBuddypass.getOwnUserId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on every onCreate and made non-cancelable, so the user cannot dismiss it while a
        // request is running.
        progressDialog = UtilsBuddypass.showProgressDialog(getActivity());
        if (progressDialog != null)
            progressDialog.setCancelable(false);
    }

    /**
     * A No on the first dialog ends the flow. A Yes opens the second dialog, and only that
     * dialog's buttons reach the caller's listener.
     */
    protected void showReportAbuseAlertFirstDialog(final T event, String title, String message, @NonNull final DialogUtils.DialogListener listener) {
        DialogUtils.showOkCancelWithCallback(getActivity(), title, message, getString(R.string.lbl_yes), getString
                (R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                showReportAbuseAlertScecondDialog(event, listener);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {

            }
        });
    }

    private void showReportAbuseAlertScecondDialog(T event, @NonNull DialogUtils.DialogListener listener) {
        DialogUtils.showOkCancelWithCallback(getActivity(), getString(R.string.subject_report_abuse), getString(R
                .string.alert_report_abuse_content), getString(R.string.lbl_yes), getString(R.string.lbl_no), listener);
    }

    /**
     * A single yes/no confirmation whose buttons go straight to the caller's listener.
     */
    protected void showDeletePostAlert(String postid, @NonNull DialogUtils.DialogListener listener) {
        DialogUtils.showOkCancelWithCallback(getActivity(), "", getString(R.string.alert_confirm_delete), getString(R
                .string.lbl_yes), getString(R.string.lbl_no), listener);
    }

    /**
     * Returns null when the fragment is detached or the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        Activity bActivity = null;
        bActivity = getActivity();
        if (bActivity != null && (bActivity instanceof BaseActivity)) {
            return (BaseActivity) bActivity;
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard every time the fragment leaves the foreground, so it does not stay
        // open over the next screen.
        hideKeyboard();
    }

    public void hideKeyboard() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideKeyboard();
        }
    }

    /**
     * Each code maps to a single permission. The static grant flag is updated to match the current
     * state, and then either a system request starts or the follow-up runs at once. Callers only
     * reach this on API level M and above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestMultiplePermissions(int request) {

        int hasPermission = 0;
        String[] permission = null;
        switch (request) {

            case BaseActivity.PERMISSION_CAMERA_REQUEST_CODE:
                permission = new String[]{Manifest.permission.CAMERA};
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.CAMERA);
                BaseActivity.setRequestIsAccessCamera(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;

            case BaseActivity.PERMISSION_GALLERY_REQUEST_CODE:
                permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                BaseActivity.setRequestIsAccessGallery(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;

            case BaseActivity.PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                permission = new String[]{Manifest.permission.RECORD_AUDIO};
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                BaseActivity.setRequestIsAccessRecordAudio(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;

            case BaseActivity.PERMISSION_CONTACTS_REQUEST_CODE:
                permission = new String[]{Manifest.permission.READ_CONTACTS};
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
                BaseActivity.setRequestIsAccessContacts(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;

            case BaseActivity.PERMISSION_GPS_REQUEST_CODE:
                permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission
                        .ACCESS_FINE_LOCATION);
                GPSTracker gpsTracker = GPSTracker.getInstance();
                gpsTracker.setGpsPermissionGranted(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;
        }

        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            // The system answer comes back in onRequestPermissionsResult with the same request
            // code.
            requestPermissions(permission, request);
        } else {
            // For GPS and contacts, onRequestAccessPermissionResult has no case, so when the
            // permission is already granted only the flag changes.
            onRequestAccessPermissionResult(request);
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        String toastString = "";

        Log.e("TAG", "onRequestPermissionsResult requestCode" + requestCode + ", permissions" + permissions.length);
        // An empty result, which happens when the request is interrupted, is ignored entirely.
        // Each request here asks for one permission, so more than one result is treated as a
        // denial.
        if (grantResults.length != 0) {
            boolean grantResult;
            if (grantResults.length == 1) {
                grantResult = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            } else {
                grantResult = false;
            }
            switch (requestCode) {

                case BaseActivity.PERMISSION_CAMERA_REQUEST_CODE:
                    toastString = "Sorry, camera will not available";
                    BaseActivity.setRequestIsAccessCamera(grantResult);
                    break;
                case BaseActivity.PERMISSION_GALLERY_REQUEST_CODE:
                    toastString = "Sorry, gallery will not available";
                    BaseActivity.setRequestIsAccessGallery(grantResult);
                    break;
                case BaseActivity.PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                    toastString = "Sorry, camera will not available";
                    BaseActivity.setRequestIsAccessRecordAudio(grantResult);
                    break;

                case BaseActivity.PERMISSION_GPS_REQUEST_CODE:
                    toastString = "Sorry, GPS will not available";
                    GPSTracker gpsTracker = GPSTracker.getInstance();
                    gpsTracker.setGpsPermissionGranted(grantResult);
                    break;

                default:
                    // Codes with no case here, such as contacts, return without updating any flag
                    // or showing a message.
                    return;
            }
            if (grantResult) {
                onRequestAccessPermissionResult(requestCode);
            } else {
                // When no rationale should be shown, as after the user chose not to be asked
                // again, the user is offered the app's settings page. Otherwise only a short
                // message appears.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getBaseActivity(), permissions[0])) {
                    getBaseActivity().showMessageOKCancel("For using the app you need to allow access " + permissions[0] + ". Would you like to open settings to turn on?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getBaseActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                } else {
                    UtilsBuddypass.showMessage(getBaseActivity(), toastString);
                }
            }
        }

    }

    /**
     * Replays the stored option so the next missing permission gets requested or the capture
     * starts. For CAMERA_VIDEO with nothing granted, the order is camera, then storage, then
     * audio, with one replay after each grant, and the fourth replay records the video.
     */
    protected void onRequestAccessPermissionResult(int requestCode) {

        switch (requestCode) {

            case BaseActivity.PERMISSION_CAMERA_REQUEST_CODE:
            case BaseActivity.PERMISSION_GALLERY_REQUEST_CODE:
            case BaseActivity.PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                if (dialogOptionCode != null)
                    onDialogOptionClick(dialogOptionCode, currentFragment);
                break;
        }

    }


    @Override
    public void onDialogOptionClick(DialogEnum dialogEnum, Fragment currentFragment) {
        // The option is stored before the checks so that it can be replayed after an asynchronous
        // permission grant.
        this.dialogOptionCode = dialogEnum;
        this.currentFragment = currentFragment;

        switch (dialogEnum) {
            case CAMERA_PHOTO: {
                // Below API level M the flags are skipped, because permissions are granted at
                // install time.
                if (!BaseActivity.isRequestIsAccessCamera() && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.M) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_CAMERA_REQUEST_CODE);
                    break;
                }

                if (!BaseActivity.isRequestIsAccessGallery() && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.M) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_GALLERY_REQUEST_CODE);
                    break;
                }
                // A camera photo needs both camera and storage access before capture starts.
                ImageCaputureUtility.captureImage(currentFragment);
                break;
            }

            case GALLERY_PHOTO: {

                if (!BaseActivity.isRequestIsAccessGallery() && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.M) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_GALLERY_REQUEST_CODE);
                    break;
                }
                ImageCaputureUtility.selectFromGalley(currentFragment);
                break;
            }

            case CAMERA_VIDEO: {

                if (!BaseActivity.isRequestIsAccessCamera() && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.M) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_CAMERA_REQUEST_CODE);
                    break;
                }

                if (!BaseActivity.isRequestIsAccessGallery() && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.M) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_GALLERY_REQUEST_CODE);
                    break;
                }

                if (!BaseActivity.isRequestIsAccessRecordAudio() && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.M) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_RECORD_AUDIO_REQUEST_CODE);
                    break;
                }
                // Video recording needs camera, storage and audio access, checked in that order.
                ImageCaputureUtility.recordVideoFromCustomeView(currentFragment);
                break;
            }

            case GALLERY_VIDEO: {
                if (!BaseActivity.isRequestIsAccessGallery() && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.M) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_GALLERY_REQUEST_CODE);
                    break;
                }
                ImageCaputureUtility.selectVideoFromGalley(currentFragment);
                break;
            }

        }

    }

}
