// Stand-in for the Facebook SDK's AppInviteDialog (sign-in service, not rebuilt): every invite is sent; the result comes back through the host's onActivityResult (and to a registered callback).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.AppInvite.toRequestCode();
    private final Activity activity;

    public static final class Result {
    }

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true here, whereas the SDK checks whether an invite dialog can be shown on the
     * device.
     */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        new AppInviteDialog(activity).show(content);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result());
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(AppInviteContent content) {
        // No dialog appears, and every invite reports RESULT_OK.
        CallbackManagerImpl.deliverResult(activity, REQUEST_CODE, Activity.RESULT_OK, new Intent());
    }
}
