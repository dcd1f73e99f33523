// Stand-in for the Facebook SDK's FacebookSdk (sign-in service, not rebuilt): initialization and the request-code range its results come back with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static final int CALLBACK_REQUEST_CODE_OFFSET = 0xface;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // nothing to set up: the stand-in talks to no service
    }

    public static int getCallbackRequestCodeOffset() {
        return CALLBACK_REQUEST_CODE_OFFSET;
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_REQUEST_CODE_OFFSET && requestCode < CALLBACK_REQUEST_CODE_OFFSET + 100;
    }
}
