// Stand-in for the Facebook SDK's ShareDialog (sign-in service, not rebuilt): every share completes; the result comes back through the host's onActivityResult to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode();
    private final Fragment fragment;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public static boolean canShow(Class<?> contentType) {
        // Only the content type decides here, whereas the SDK also checks what the device can
        // show.
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(ShareLinkContent content) {
        // No dialog appears, and every share reports RESULT_OK.
        CallbackManagerImpl.deliverResult(fragment, REQUEST_CODE, Activity.RESULT_OK, new Intent());
    }
}
