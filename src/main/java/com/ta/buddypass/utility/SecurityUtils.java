package com.ta.buddypass.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.ta.buddypass.BuddyPassApplication;

import java.security.MessageDigest;

/**
 * Integrity check: the app counts as valid (Storage.setIsValid) only when it is signed with the
 * release certificate.
 */
public class SecurityUtils {

    /**
     * Base64 SHA digest of the release signing certificate. Like the YOUR_* values in S3Constants,
     * the real value is not in this tree, so no build passes the check until it is filled in.
     */
    private static final String RELEASE_SIGNATURE_HASH = "YOUR_RELEASE_SIGNATURE_HASH";

    public static void validateApp() {
        try {
            Context context = BuddyPassApplication.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                if (RELEASE_SIGNATURE_HASH.equals(Base64.encodeToString(md.digest(), Base64.NO_WRAP))) {
                    Storage.getInstance().setIsValid();
                    return;
                }
            }
            Lg.e("SecurityUtils", "app signature not valid");
        } catch (Exception e) {
            Lg.e("SecurityUtils", "validateApp " + e);
        }
    }
}
