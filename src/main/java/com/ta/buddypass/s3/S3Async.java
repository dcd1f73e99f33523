/*
 * Tracks whether the S3 bucket is reachable through two static flags. CheckBucketExists queries S3
 * off the main thread and records the outcome. isInitialized reads the flags and tells the user
 * why an S3 action can't proceed yet, so that task must finish before isInitialized can return
 * true.
 */
package com.ta.buddypass.s3;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ta.buddypass.R;
import com.ta.buddypass.utility.UtilsBuddypass;

public class S3Async {

    /**
     * These are static, so every instance and both static methods share one process-wide result;
     * isExists and isChecked read these same fields.
     */
    public static boolean exists = false;
    public static boolean checked = false;

    public boolean isExists() {
        return exists;
    }

    public boolean isChecked() {
        return checked;
    }

    public static boolean isInitialized(Context con) {
        boolean result = false;
        try {
            if (!checked) {
                UtilsBuddypass.showMessage(con, con.getString(R.string.please_wait_a_moment));
            } else if (!exists) {
                UtilsBuddypass.showMessage(con, con.getString(R.string.you_must_first_create_a_bucket));
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static class CheckBucketExists extends AsyncTask<Object, Void, Boolean> {

        Context mConContext;

        public CheckBucketExists(Context con) {
            mConContext = con;
        }

        @Override
        protected Boolean doInBackground(Object... getValue) {
            S3Utils.getS3Client(mConContext.getApplicationContext());
            return S3Utils.doesBucketExist();
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread. checked becomes true even when the bucket was
            // not found, so isInitialized then shows the create-bucket message instead of the wait
            // message.
            checked = true;
            exists = result;
            if (exists) {
                Log.e("S3 Bucket", "S3 Bucket Initialized");
            } else {
                Log.e("S3 Bucket", "S3 Bucket not Initialized");
            }
        }
    }
}
