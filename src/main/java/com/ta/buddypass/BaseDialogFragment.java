/*
 * Runs the four media options (camera photo, gallery photo, camera video, gallery video) behind
 * Android runtime permission checks. onDialogOptionClick stores the chosen option and fragment,
 * then checks the static permission flags on BaseActivity in a fixed order. The first missing
 * permission goes to requestMultiplePermissions, which either asks the system or, if the
 * permission is already held, calls onRequestAccessPermissionResult at once. The system's answer
 * arrives in onRequestPermissionsResult, which updates the flag and, on a grant, replays the
 * stored option so the next missing permission is checked. One system request is made per pass
 * through this cycle. The static flags and the GPSTracker singleton are shared with the rest of
 * the app.
 */
package com.ta.buddypass;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.ta.buddypass.interfaces.OnDialogOptionClickListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.UtilsBuddypass;

public class BaseDialogFragment extends DialogFragment implements OnDialogOptionClickListener<Fragment> {

    /**
     * Holds the last option chosen, so that a permission result can replay it; it stays null until
     * onDialogOptionClick runs.
     */
    private DialogEnum dialogOptionCode;
    /**
     * The fragment passed with that option, kept so the replayed call sends results to the same
     * fragment.
     */
    private Fragment currentFragment;

    public BaseDialogFragment() {
    }

    /**
     * @return {@link BaseActivity}
     */
    public BaseActivity getBaseActivity() {
        // Returns null when the fragment is detached or its activity is not a BaseActivity; the
        // methods below call through the result directly, so they need the fragment attached to a
        // BaseActivity.
        BaseActivity bActivity = null;
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            bActivity = (BaseActivity) activity;
        }
        return bActivity;
    }

    //  Handle Request Multiple Permission
    // Request codes: 20 record audio, 21 camera, 22 gallery, 23 contacts, 24 GPS
    @TargetApi(23)
    public void requestMultiplePermissions(int request) {
        // This starts at 0, which equals PackageManager.PERMISSION_GRANTED. A code with no case
        // below therefore skips the system request and goes straight to
        // onRequestAccessPermissionResult, which ignores codes it does not list.
        int hasPermission = 0;
        String[] permission = null;
        switch (request) {
            case BaseActivity.PERMISSION_CAMERA_REQUEST_CODE:
                // Activity.checkSelfPermission only exists from API 23, hence @TargetApi(23);
                // every caller in this class first checks that SDK_INT is 23 or higher.
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.CAMERA);
                permission = new String[]{Manifest.permission.CAMERA};
                // The flag is written from the current state before any request, so an already
                // granted permission is remembered and not asked for again.
                BaseActivity.setRequestIsAccessCamera(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;
            case BaseActivity.PERMISSION_GALLERY_REQUEST_CODE:
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                BaseActivity.setRequestIsAccessGallery(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;
            case BaseActivity.PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                permission = new String[]{Manifest.permission.RECORD_AUDIO};
                BaseActivity.setRequestIsAccessRecordAudio(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;
            case BaseActivity.PERMISSION_CONTACTS_REQUEST_CODE:
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
                permission = new String[]{Manifest.permission.READ_CONTACTS};
                BaseActivity.setRequestIsAccessContacts(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;
            case BaseActivity.PERMISSION_GPS_REQUEST_CODE:
                hasPermission = getBaseActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                // GPS state is kept on the GPSTracker singleton rather than on BaseActivity.
                GPSTracker gpsTracker = GPSTracker.getInstance();
                gpsTracker.setGpsPermissionGranted(hasPermission == PackageManager.PERMISSION_GRANTED);
                break;
        }
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permission, request);
        } else {
            // The permission is already held, so the flow continues as if a grant had just
            // arrived.
            onRequestAccessPermissionResult(request);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("TAG", "onRequestPermissionsResult requestCode" + requestCode + ", permissions" + permissions.length);
        // This stays false unless exactly one result comes back and it is granted; each request
        // here asks for a single permission, so one result is the normal case.
        boolean grantResult = false;
        String error_message = "";
        //If request is cancelled, the result arrays are empty.
        if (grantResults.length != 0) {
            if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    grantResult = true;
                else
                    grantResult = false;
            }
            switch (requestCode) {
                case BaseActivity.PERMISSION_CAMERA_REQUEST_CODE:
                    error_message = "Sorry, camera will not available";
                    BaseActivity.setRequestIsAccessCamera(grantResult);
                    break;
                case BaseActivity.PERMISSION_GALLERY_REQUEST_CODE:
                    error_message = "Sorry, gallery will not available";
                    BaseActivity.setRequestIsAccessGallery(grantResult);
                    break;
                case BaseActivity.PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                    error_message = "Sorry, camera will not available";
                    BaseActivity.setRequestIsAccessRecordAudio(grantResult);
                    break;
                case BaseActivity.PERMISSION_GPS_REQUEST_CODE:
                    error_message = "Sorry, GPS will not available";
                    GPSTracker gpsTracker = GPSTracker.getInstance();
                    gpsTracker.setGpsPermissionGranted(grantResult);
                    break;
                // Codes without a case here return with no flag updated and no callback.
                default:
                    return;
            }
            // permission was granted
            if (grantResult) {
                onRequestAccessPermissionResult(requestCode);
            }
            // permission denied
            else {
                // After a denial, shouldShowRequestPermissionRationale returns false when the
                // system will no longer show the prompt, so the user is offered the app's settings
                // page instead of a plain message.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getBaseActivity(), permissions[0])) {
                    getBaseActivity().showMessageOKCancel("For using the app you need to allow access " + permissions[0] + ". Would you like to open settings to turn on?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The "package" URI with this app's package name opens this
                                    // app's details page in system settings, where the permission
                                    // can be switched on.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getBaseActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                } else {
                    UtilsBuddypass.showMessage(getBaseActivity(), error_message);
                }
            }
        }
    }

    /**
     * Only camera, gallery and record audio results replay the stored option; GPS and contacts
     * grants do nothing here. The method is protected, so subclasses can override it to react to
     * other codes.
     */
    protected void onRequestAccessPermissionResult(int requestCode) {
        switch (requestCode) {
            case BaseActivity.PERMISSION_CAMERA_REQUEST_CODE:
            case BaseActivity.PERMISSION_GALLERY_REQUEST_CODE:
            case BaseActivity.PERMISSION_RECORD_AUDIO_REQUEST_CODE:
                // When no option has been chosen yet, the grant is only recorded in its flag.
                if (dialogOptionCode != null)
                    onDialogOptionClick(dialogOptionCode, currentFragment);
                break;
        }
    }

    @Override
    public void onDialogOptionClick(DialogEnum dialogEnum, Fragment fragment) {
        // These fields are saved before any check, so a permission result can re-enter this method
        // with the same arguments.
        dialogOptionCode = dialogEnum;
        currentFragment = fragment;
        // Below API 23 every check is skipped and the media action runs at once. Example:
        // CAMERA_VIDEO with the camera flag true and audio false requests audio and returns. On a
        // grant the option is replayed; camera and audio now pass, so the gallery flag is checked
        // next, and once that passes, recording starts.
        switch (dialogEnum) {
            case CAMERA_PHOTO:
                // Photo capture needs both camera and storage, so both are checked, camera first.
                if (!BaseActivity.isRequestIsAccessCamera() && Build.VERSION.SDK_INT >= 23) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_CAMERA_REQUEST_CODE);
                    return;
                }
                if (!BaseActivity.isRequestIsAccessGallery() && Build.VERSION.SDK_INT >= 23) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_GALLERY_REQUEST_CODE);
                    return;
                }
                ImageCaputureUtility.captureImage(fragment);
                break;
            case GALLERY_PHOTO:
                if (!BaseActivity.isRequestIsAccessGallery() && Build.VERSION.SDK_INT >= 23) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_GALLERY_REQUEST_CODE);
                    return;
                }
                ImageCaputureUtility.selectFromGalley(fragment);
                break;
            case CAMERA_VIDEO:
                if (!BaseActivity.isRequestIsAccessCamera() && Build.VERSION.SDK_INT >= 23) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_CAMERA_REQUEST_CODE);
                    return;
                }
                // Video needs the camera, then the microphone, then storage, each asked for on a
                // separate pass.
                if (!BaseActivity.isRequestIsAccessRecordAudio() && Build.VERSION.SDK_INT >= 23) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_RECORD_AUDIO_REQUEST_CODE);
                    return;
                }
                if (!BaseActivity.isRequestIsAccessGallery() && Build.VERSION.SDK_INT >= 23) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_GALLERY_REQUEST_CODE);
                    return;
                }
                ImageCaputureUtility.recordVideoFromCustomeView(fragment);
                break;
            case GALLERY_VIDEO:
                if (!BaseActivity.isRequestIsAccessGallery() && Build.VERSION.SDK_INT >= 23) {
                    requestMultiplePermissions(BaseActivity.PERMISSION_GALLERY_REQUEST_CODE);
                    return;
                }
                ImageCaputureUtility.selectVideoFromGalley(fragment);
                break;
        }
    }
}
