/*
 * Keeps a user's profile picture and other images in sync with an S3 bucket and a web service.
 * Each image gets a row in an upload table, is downloaded or copied into the cache, resized into a
 * thumb (_t) and a medium (_m) copy, and all three sizes are uploaded. After each upload the new
 * file name is posted to the server. The login flow uses tbl_img_upload, the edit-profile flow
 * uses tbl_img_upload_edit_profile, and checkAnyDueImageUpload resumes login-flow rows still
 * pending. Steps run on background threads and upload callbacks, so these rows, keyed by img_type
 * ("Profile_image" or "image" plus a number), are the only state that links one step to the next.
 */
package com.ta.buddypass.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.ta.buddypass.R;
import com.ta.buddypass.api.ApiCaller;
import com.ta.buddypass.api.CreateJsonParamForWebService;
import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.db.DatabaseTransaction;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.s3.S3Async;
import com.ta.buddypass.s3.S3MediaUploader;
import com.ta.buddypass.s3.S3Utils;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the Context; every step reaches the database, preferences, resources,
 * cache directory and S3 through it, so one instance can drive many overlapping uploads.
 */
@SuppressWarnings("unused")
public class ProfileImageUploadUtil {
    /**
     * Used for DB access, preferences, string resources and the cache directory; in the
     * edit-profile flow it is also cast to EditProfileActivity to report upload progress back to
     * the screen.
     */
    private Context mContext;
    private static String TAG = ProfileImageUploadUtil.class.getSimpleName();
    /**
     * Postfixes are appended to one shared base name per image, so the three server files differ
     * only by suffix, e.g. base "image1abc123" gives "image1abc123_t.png", "image1abc123_m.png"
     * and "image1abc123.png".
     */
    private static final String IMG_THUMB_POSTFIX = "_t.png";
    private static final String IMG_MEDIUM_POSTFIX = "_m.png";
    private static final String IMG_ORIGINAL_POSTFIX = ".png";

    /**
     * Size codes carried through uploads, DB flags and service calls; they choose the flag column,
     * the endpoint and the key suffix (_mid or _large).
     */
    private static final int IMG_THUMB = 1;
    private static final int IMG_MEDIUM = 2;
    private static final int IMG_ORIGINAL = 3;

    public ProfileImageUploadUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Method to upload on own server
     *
     * @param mLoginRegisterBean
     */
    public void uploadOnOwnServer(final LoginRegisterBean mLoginRegisterBean) {
        // Runs off the caller's thread in a fixed order: user info, then the upload rows, then
        // downloads, because the download callbacks run update queries that only hit rows inserted
        // beforehand.
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertDetailsIntoDataBase(mLoginRegisterBean);
                insertInToImageUploadTable(mLoginRegisterBean);
                downloadProfileImage(mLoginRegisterBean);
            }
        }).start();
    }

    /**
     * Method to insert all image url details into a table
     *
     * @param mLoginRegisterBean
     */
    private void insertInToImageUploadTable(LoginRegisterBean mLoginRegisterBean) {
        // Each helper builds its own DatabaseTransaction rather than sharing one, so calls from
        // different threads do not share an instance.
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        // Insert into database
        dbt.saveIntoImageUploadTable(mLoginRegisterBean);
    }

    /**
     * Method to save user info into table
     *
     * @param mLoginRegisterBean
     */
    private void insertDetailsIntoDataBase(LoginRegisterBean mLoginRegisterBean) {
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        dbt.saveUserInfo(mLoginRegisterBean);
    }

    /**
     * Method to download profile and all images from url
     *
     * @param loginRegisterBean
     */
    private void downloadProfileImage(LoginRegisterBean loginRegisterBean) {
        // Download Profile first
        if (loginRegisterBean.getProfile_pic() != null
                && loginRegisterBean.getProfile_pic().trim().length() > 0) {
            // "Profile_image" becomes the img_type key in every later query and is what
            // callWebServiceForUpdateUrl and parseServiceResponse detect with contains().
            startDownloading(loginRegisterBean.getProfile_pic(), "Profile_image");
        }
        //Start downloading all other images
        for (int i = 0; i < loginRegisterBean.getOtherImagesList().size(); i++) {
            // Image keys are 1-based list positions: index 0 gives "image1". Blank or null entries
            // are skipped without renumbering, so if index 1 is blank, index 2 still becomes
            // "image3".
            int imageNumber = i + 1;
            if (loginRegisterBean.getOtherImagesList().get(i) != null
                    && loginRegisterBean.getOtherImagesList().get(i).trim().length() > 0) {
                startDownloading(loginRegisterBean.getOtherImagesList().get(i), "image" + imageNumber);
            }
        }
    }

    /**
     * Method to update into DB after the image is downloaded into cache
     */
    private void updateIntoDbForImageDownloaded(String filename, String imageType) {
        // Records the cached file name so checkAnyDueImageUpload can resize from the cache instead
        // of downloading again; every row with this img_type is updated.
        String query = "update tbl_img_upload set is_copied =1,  copied_file_name = '" + filename
                + "' where img_type ='" + imageType + "'";
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        dbt.executeQuery(query);
    }

    /**
     * Method to update into DB after 1 type of image is uploaded for a user
     */
    private void updateInDBforImageUploaded(int imageType, String whichImage) {
        // Translates the size code into the flag column it sets: thumb, medium or original.
        String columnName = "";
        switch (imageType) {
            case IMG_THUMB:
                columnName = "is_thumb_uploade";
                break;
            case IMG_MEDIUM:
                columnName = "is_medium_uploaded";
                break;
            case IMG_ORIGINAL:
                columnName = "is_orignal_uploaded";
                break;
        }
        String query = "update tbl_img_upload set " + columnName + " =1 where img_type = '" + whichImage + "'";
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        dbt.executeQuery(query);
    }

    /**
     * Method to check if all 3 type of image is uploaded or not
     *
     * @param whichImage
     * @return
     */
    private boolean checkForAllfileUploaded(String whichImage) {
        // Returns true only when the first row for this img_type has all three flags equal to 1; a
        // missing row or a failed query leaves the counts at 0 and gives false, so the caller
        // uploads all sizes again.
        boolean result = true;
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        String query = "select * from tbl_img_upload where img_type = '" + whichImage + "'";

        Cursor cursor = null;
        try {
            cursor = dbt.executeRawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int isThumbUploaded = 0;
        int isMediumUploaded = 0;
        int isOriginalUploaded = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            isThumbUploaded = cursor.getInt(cursor.getColumnIndex("is_thumb_uploade"));
            isMediumUploaded = cursor.getInt(cursor.getColumnIndex("is_medium_uploaded"));
            isOriginalUploaded = cursor.getInt(cursor.getColumnIndex("is_orignal_uploaded"));
        }
        if (cursor != null)
            cursor.close();
        if (!(isThumbUploaded == 1 && isMediumUploaded == 1 && isOriginalUploaded == 1)) {
            result = false;
        }
        return result;
    }

    /**
     * Code to download image from a url
     */
    private void startDownloading(String url, final String imageType) {
        // Only a SUCCESS result moves the image on; any other result leaves is_copied at 0, so a
        // later checkAnyDueImageUpload retries the download from the stored URL.
        ImageDownLoader imageDownLoader = new ImageDownLoader(mContext, new ImageDownLoader.ImageDownloadable() {
            @Override
            public void onImageDownloadResult(ImageDownLoader.ResultType result, String path, String filename) {
                if (result.equals(ImageDownLoader.ResultType.SUCCESS)) {
                    // Update database
                    updateIntoDbForImageDownloaded(filename, imageType);
                    //Now start resizing
                    resizeImageAndUploadOnS3(path, imageType);

                }
            }
        });
        imageDownLoader.downloadFromUrl(url, imageType);
    }

    /**
     * Method to resize image and upload on S3 server
     *
     * @param path
     * @param imageType
     */
    private void resizeImageAndUploadOnS3(final String path, final String imageType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One base name per run, built from the image key, a random UUID and the current
                // time in milliseconds, so repeated runs for the same image never reuse a server
                // name.
                String fileName = imageType + UUID.randomUUID().toString() + System.currentTimeMillis();
                ResizeImageUtil resizeImageUtil;
                try {
                    //Check if all 3 image type uploaded or not.
                    // If not uploaded, then resize original image and save resized image in cache
                    if (!checkForAllfileUploaded(imageType)) {
                        resizeImageUtil = new ResizeImageUtil();
                        String thumbpath = resizeImageUtil.getResizedFilePath(mContext, path, "_t", 150, 150);
                        //Thumb is 150 P
                        uploadImageOnS3Bucket(thumbpath, fileName + IMG_THUMB_POSTFIX, fileName + "_t", IMG_THUMB, imageType);
                        //Medium is 300 P
                        String medumFilePath = resizeImageUtil.getResizedFilePath(mContext, path, "_m", 300, 300);
                        // The three uploads are started one after another but finish on their own;
                        // each listener sets its own flag and makes its own service call, so they
                        // may complete in any order.
                        uploadImageOnS3Bucket(medumFilePath, fileName + IMG_MEDIUM_POSTFIX, fileName + "_m", IMG_MEDIUM, imageType);

                        //original
                        uploadImageOnS3Bucket(path, fileName + IMG_ORIGINAL_POSTFIX, fileName, IMG_ORIGINAL, imageType);
                    } else {
                        //All 3 type of images uploaded. So directly resize and call service
                        resizeImageUtil = new ResizeImageUtil();
                        // When all three flags are already set from an earlier run, nothing is
                        // uploaded again; the resized files are rebuilt only so each size's
                        // service call has a local file to delete after success.
                        String thumbpath = resizeImageUtil.getResizedFilePath(mContext, path, "_t", 150, 150);
                        String medumFilePath = resizeImageUtil.getResizedFilePath(mContext, path, "_m", 300, 300);
                        callWebServiceForUpdateUrl(thumbpath, imageType, IMG_THUMB, fileName + IMG_THUMB_POSTFIX);
                        callWebServiceForUpdateUrl(medumFilePath, imageType, IMG_MEDIUM, fileName + IMG_MEDIUM_POSTFIX);
                        callWebServiceForUpdateUrl(path, imageType, IMG_ORIGINAL, fileName + IMG_ORIGINAL_POSTFIX);
                    }

                } catch (Exception e) {
                    // Any failure in resizing or starting uploads is only printed; the row keeps
                    // its current flags and can be picked up again later.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Method to upload a file into S3 server
     *
     * @param filePath
     * @param originalfilename
     * @param imageName
     * @param imageType
     */
    private void uploadImageOnS3Bucket(final String filePath, final String originalfilename, String imageName, final int imageType, final String whichImage) {
        // If the S3 client is not ready, nothing is uploaded and no flag changes, so the image
        // stays pending in the table.
        if (S3Async.isInitialized(mContext)) {
            final S3MediaUploader uploader = new S3MediaUploader();
            final File attachfile = new File(filePath);
            // All follow-up work happens inside the progress callback, on whatever thread the
            // uploader reports progress from.
            ProgressListener mListener = new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent event) {
                    // Upload started
                    if (event.getEventCode() == 2) {
                        Log.d("S3Uploading", "STARTED");
                    }
                    Log.d("S3Uploading", String.valueOf(event.getBytesTransferred()));
                    // Upload completed
                    if (event.getEventCode() == 4) {
                        // Update upload status in database
                        updateInDBforImageUploaded(imageType, whichImage);
                        // Runs only for event code 4, after the size flag is stored, so a failing
                        // service call below does not lose the fact that S3 already has the file.
                        Log.e("New Url", "https://s3-us-west-2.amazonaws.com/app-static-bucket/ProfileAttachments/" + uploader.getUploadedFileName());
                        try {
                            // Sends the name with its .png postfix, while the uploader was given
                            // the same name without it.
                            callWebServiceForUpdateUrl(filePath, whichImage, imageType, originalfilename);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Every file goes to the "ProfileAttachments/" prefix of "app-static-bucket";
            // saveNewProfileImageUrlIntoPreferences builds the public URL from the same two parts.
            uploader.upload(mContext, "app-static-bucket", "ProfileAttachments/", attachfile, imageName, mListener);
        } else {
            Log.e("ProfileImageUploadUtil", "Bucket not initialised");
        }
    }

    /**
     * Method to call api for update any url
     *
     * @param filePath
     * @param whichImage
     * @param imageType
     * @param fileName
     */
    private void callWebServiceForUpdateUrl(String filePath, String whichImage, int imageType, String fileName) {
        try {
            Log.e("callWebServiceForUpdate", "" + whichImage + " " + fileName);
            SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Falls back to "-1" when no user id has been stored yet.
            String userId = sPrefs.getString(mContext.getString(R.string.PREF_KEY_USER_ID), "-1");
            // Without a network nothing is sent and nothing is recorded, so
            // is_update_service_called stays 0 and checkAnyDueImageUpload picks the image up again
            // later.
            if (ValidationUtils.isNetworkAvailable(mContext)) {
                Object jsonObject;
                // Thumbs use their own endpoint with a bare key: "profile_pic" for the profile
                // picture, otherwise "user_" plus the key, e.g. "user_image3".
                if (imageType == IMG_THUMB) {
                    String imageTypekey;
                    if (whichImage.contains("Profile_image")) {
                        imageTypekey = "profile_pic";


                    } else {

                        imageTypekey = "user_" + whichImage;
                    }
                    JSONObject jsonobj = CreateJsonParamForWebService.createJsonForUserImageUpdate(userId, imageTypekey, fileName);
                    jsonObject = ApiCaller.getCaller().getServiceResponce(ApiCaller.RequestType.HTTP_POST, "https://api1.app.example/v26/index.php/profileImages_thum", jsonobj);
                } else {
                    String imageTypekey;
                    if (whichImage.contains("Profile_image")) {
                        imageTypekey = "profile_pic";

                    } else {

                        imageTypekey = "user_" + whichImage;
                    }
                    // Medium and original share one endpoint and differ by suffix: image2 medium
                    // gives "user_image2_mid", profile original gives "profile_pic_large"; any
                    // code that is not medium counts as large here.
                    if (imageType == IMG_MEDIUM) {
                        imageTypekey = imageTypekey + "_mid";
                    } else {
                        imageTypekey = imageTypekey + "_large";
                    }

                    JSONObject jsonobj = CreateJsonParamForWebService.createJsonForUserImageUpdate(userId, imageTypekey, fileName);
                    jsonObject = ApiCaller.getCaller().getServiceResponce(ApiCaller.RequestType.HTTP_POST, "https://api1.app.example/v26/index.php/profileImages_mid_large", jsonobj);
                }
                // Receives the local file path so a successful response can delete that file.
                parseServiceResponse(filePath, jsonObject, whichImage, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Save new profile url into preference
     */
    private void saveNewProfileImageUrlIntoPreferences(String filename) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Stores the full public URL, built from the S3 base URL, bucket path and server file
        // name; every successful size call for the profile picture overwrites it, so the last to
        // succeed wins.
        UtilsBuddypass.setPreference(pref, mContext.getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), S3Utils.getS3BaseUrl() + "app-static-bucket/ProfileAttachments/" + filename);
    }

    /**
     * Method to parse services response
     *
     * @param response
     */
    private void parseServiceResponse(String filePath, Object response, String whichImage, String filename) {
        // toString() runs before the type check, so a null response throws here; the exception is
        // caught in callWebServiceForUpdateUrl and nothing is recorded.
        Log.e(TAG, "" + response.toString());
        // Only String responses are parsed; any other response type is ignored and the image stays
        // pending.
        if (response instanceof String) {
            // COde to parse
            try {
                JSONObject obj = new JSONObject(response.toString());
                // optBoolean gives false when "result" is missing or not a boolean, which counts
                // as failure.
                boolean result = obj.optBoolean("result");
                String msg = obj.optString("msg");
                if (result) {
                    if (whichImage.contains("Profile_image")) {
                        saveNewProfileImageUrlIntoPreferences(filename);
                    }
                    // Update database
                    updateInDataBaseForImageUploaded(whichImage);
                    // Deletes only the file for this size; for the original size in the login flow
                    // that is the downloaded cache file itself.
                    deleteGeneratedFileAfterUploadedOnServer(filePath);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to update into DB after image service called for update
     *
     * @param whichImage
     */
    private void updateInDataBaseForImageUploaded(String whichImage) {
        // Marks the whole img_type as done as soon as any one size's call succeeds, which removes
        // it from checkAnyDueImageUpload's pending set.
        String query = "update tbl_img_upload set is_update_service_called =1 where img_type = '" + whichImage + "'";
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        dbt.executeQuery(query);
        dbt.closeDatabase();
    }

    // Check if any due image upload
    public void checkAnyDueImageUpload() {
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        try {
            // Pending means the service has not yet confirmed any size for that image.
            String query = "select * from tbl_img_upload where is_update_service_called =0";
            Cursor cursor = dbt.executeRawQuery(query, null);
            // The loop is bounded by getCount, so an empty result runs no iterations even though
            // moveToFirst is called.
            if (cursor != null && cursor.getColumnCount() >= 0) {
                // move cursor to first row
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    int isCopied = cursor.getInt(cursor.getColumnIndex("is_copied"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String imageType = cursor.getString(cursor.getColumnIndex("img_type"));
                    String copiedFilename = cursor.getString(cursor.getColumnIndex("copied_file_name"));
                    // A copied image is resized from the cache path rebuilt from the stored name;
                    // otherwise it is downloaded again from its stored URL, restarting the full
                    // chain.
                    if (isCopied == 1) {
                        // Start resize and uplaod directly
                        resizeImageAndUploadOnS3(mContext.getCacheDir() + "/" + copiedFilename, imageType);
                    } else {
                        // Start downloading
                        startDownloading(url, imageType);
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here does not stop the resumed work; the downloads and threads started above
            // open their own DatabaseTransaction.
            dbt.closeDatabase();
        }
    }

    /**
     * A missing file is ignored, and the result of delete() is not checked.
     */
    private void deleteGeneratedFileAfterUploadedOnServer(String filepath) {
        try {
            File file = new File(filepath);
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to upload image from edit profile screen
     *
     * @param path
     * @param whichImage
     * @param profileFlag
     */
    public void uploadImageFromEditProfileScreen(String path, int whichImage, String profileFlag) {
        // Insert into database with local path
        saveIntoProfileEditImageUpload(path, whichImage, profileFlag);
        // Copy file into cache
        copyImageIntoCache(path, whichImage, profileFlag);
    }

    /**
     * Method to save image details into image upload table from edit profile
     *
     * @param path
     * @param whichImage (which image)
     */
    private void saveIntoProfileEditImageUpload(String path, int whichImage, String profileFlag) {
        // The row must exist before copyImageIntoCache's callback, since every later edit-profile
        // query finds it by img_type.
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        dbt.saveIntoTableImageUploadFromEditProfile(path, whichImage, profileFlag);
        dbt.closeDatabase();
    }

    /**
     * Method to update into DB after the image is copied into cache
     *
     * @param copedfileName
     * @param whichImage
     */
    private void updateIntoDbEditProfileImageCopied(String copedfileName, int whichImage, String profileFlag) {
        String whichImageName;
        // profileFlag "1" (any case) means the profile picture; anything else maps to "image" plus
        // the number. The same mapping is repeated in several methods below and must stay
        // identical for the queries to match.
        if (profileFlag.equalsIgnoreCase("1")) {
            whichImageName = "Profile_image";
        } else {
            whichImageName = "image" + whichImage;
        }

        // Marks the edit-profile row as copied and stores the cache file name.
        String query = "update tbl_img_upload_edit_profile set is_copied =1,  copied_file_name = '" + copedfileName
                + "' where img_type ='" + whichImageName + "'";
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        dbt.executeQuery(query);
        dbt.closeDatabase();
    }

    /**
     * Method to update into DB after 1 type of image is uploaded for a user
     */
    private void updateInDBforImageUploadedFromEditProfile(int imageType, int whichImage, String profileFlag) {
        // Same flag-column mapping as the login flow, but against the edit-profile table and with
        // the key built from the number and flag.
        String columnName = "";
        String which;
        if (profileFlag.equalsIgnoreCase("1")) {
            which = "Profile_image";
        } else {
            which = "image" + whichImage;
        }
        switch (imageType) {
            case IMG_THUMB:
                columnName = "is_thumb_uploade";
                break;
            case IMG_MEDIUM:
                columnName = "is_medium_uploaded";
                break;
            case IMG_ORIGINAL:
                columnName = "is_orignal_uploaded";
                break;
        }
        String query = "update tbl_img_upload_edit_profile set " + columnName + " =1 where img_type = '" + which + "'";
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        dbt.executeQuery(query);
        dbt.closeDatabase();
    }

    /**
     * Method to check if the medium and original images are uploaded or not
     *
     * @param whichImage
     * @return
     */
    private boolean checkForAllfileUploadedInEditProfile(int whichImage, String profileFlag) {
        // Checks only the medium and original flags; a missing row or failed query gives false.
        boolean result = true;
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        String which;
        if (profileFlag.equalsIgnoreCase("1")) {
            which = "Profile_image";
        } else {
            which = "image" + whichImage;
        }
        String query = "select * from tbl_img_upload_edit_profile where img_type = '" + which + "'";

        Cursor cursor = null;
        try {
            cursor = dbt.executeRawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int isMediumUploaded = 0;
        int isOriginalUploaded = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            isMediumUploaded = cursor.getInt(cursor.getColumnIndex("is_medium_uploaded"));
            isOriginalUploaded = cursor.getInt(cursor.getColumnIndex("is_orignal_uploaded"));
        }
        if (cursor != null)
            cursor.close();
        // Closed here because the row has already been read into locals.
        dbt.closeDatabase();
        if (!(isMediumUploaded == 1 && isOriginalUploaded == 1)) {
            result = false;
        }
        return result;
    }

    /**
     * Method to copy the image into application cache
     *
     * @param originalPath
     * @param whichImage
     * @param profileFlag
     */
    private void copyImageIntoCache(String originalPath, final int whichImage, final String profileFlag) {
        // The cache name depends only on the slot number, e.g. whichImage 3 gives
        // "copied_file_image3", so a new pick for the same slot replaces the earlier copy.
        final String copiedfileName = "copied_file_image" + whichImage;
        ImageDownLoader imageDownLoader = new ImageDownLoader(mContext);
        imageDownLoader.copyFileToCache(originalPath, copiedfileName, new ImageDownLoader.ImageDownloadable() {
            @Override
            public void onImageDownloadResult(ImageDownLoader.ResultType result, String path, String filename) {
                if (result.equals(ImageDownLoader.ResultType.SUCCESS)) {
                    // Update database
                    if (profileFlag.equalsIgnoreCase("1")) {
                        // For the profile picture the name reported by the copy callback is
                        // stored; for other images the name chosen above.
                        updateIntoDbEditProfileImageCopied(filename, whichImage, profileFlag);
                    } else {
                        updateIntoDbEditProfileImageCopied(copiedfileName, whichImage, profileFlag);
                    }
                    ResizeImageUtil resizeImageUtil;
                    resizeImageUtil = new ResizeImageUtil();
                    // Edit-profile thumbs are resized to 100 by 150, unlike the 150 by 150 thumbs
                    // in the login flow.
                    String thumbpath = resizeImageUtil.getResizedFilePath(mContext, path, "_t", 100, 150);
                    // Unlike the login flow, the base name carries no image key, only a UUID and
                    // the time in milliseconds.
                    String fileName = UUID.randomUUID().toString() + System.currentTimeMillis();
                    // If resizing fails, no size is uploaded and the row stays marked as copied.
                    if (thumbpath != null) {
                        // The thumb upload starts from the copy callback; medium and original
                        // follow on a separate thread, so the thumb usually, though not certainly,
                        // finishes first.
                        uploadImageOnS3FromEditProfile(thumbpath, fileName + IMG_THUMB_POSTFIX, fileName + "_t", IMG_THUMB, whichImage, profileFlag);
                        uploadMedumAndOrinalImageFromEditProfile(path, fileName, whichImage, profileFlag);
                    } else {
                        Log.e("Util TAG", "thumbpath is null");
                    }
                }
            }
        });
    }

    /**
     * Method to resize image and upload on S3 server from edit profile
     *
     * @param path
     * @param fileNameWithTypeOnserver
     * @param whichImage
     */
    private void uploadMedumAndOrinalImageFromEditProfile(final String path, final String fileNameWithTypeOnserver, int whichImage, final String profileFlag) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final int imageNumber = whichImage;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imageName = "image" + imageNumber;
                ResizeImageUtil resizeImageUtil = new ResizeImageUtil();
                // Medium is always 300 by 300, the same as in the login flow.
                String medumFilePath = resizeImageUtil.getResizedFilePath(mContext, path, "_m", 300, 300);
                uploadImageOnS3FromEditProfile(medumFilePath, fileNameWithTypeOnserver + IMG_MEDIUM_POSTFIX, fileNameWithTypeOnserver + "_m",
                        IMG_MEDIUM, imageNumber, profileFlag);

                // Now upload original file
                uploadImageOnS3FromEditProfile(path, fileNameWithTypeOnserver + IMG_ORIGINAL_POSTFIX, fileNameWithTypeOnserver,
                        IMG_ORIGINAL, imageNumber, profileFlag);
            }
        }).start();
    }

    /**
     * Method to upload a file into S3 server from edit profile
     *
     * @param path
     * @param mainFileNameonServer
     * @param fileNameWithTypeOnserver
     * @param imageType
     * @param whichImage
     */
    private void uploadImageOnS3FromEditProfile(final String path, final String mainFileNameonServer, String fileNameWithTypeOnserver, final int imageType, final int whichImage, final String profileFlag) {
        if (S3Async.isInitialized(mContext)) {
            final S3MediaUploader uploader = new S3MediaUploader();
            final File attachfile = new File(path);
            // Completion handling runs in the uploader's progress callback: set the flag, notify
            // the screen, call the service, then clean up if everything is uploaded.
            ProgressListener mListener = new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent event) {
                    // Upload started
                    if (event.getEventCode() == 2) {
                        Log.d("S3Uploading", "STARTED");
                    }
                    Log.d("S3Uploading", String.valueOf(event.getBytesTransferred()));
                    // Upload completed
                    if (event.getEventCode() == 4) {
                        // Update upload status in database
                        updateInDBforImageUploadedFromEditProfile(imageType, whichImage, profileFlag);
                        Log.e("New Url", "app-static-bucketProfileAttachments/" + mainFileNameonServer);
                        try {
                            // The early thumb notification is sent only for non-profile images and
                            // only when the Context is an EditProfileActivity; any exception it
                            // throws is printed and ignored.
                            if (!profileFlag.equalsIgnoreCase("1")) {
                                if (imageType == IMG_THUMB && mContext instanceof EditProfileActivity) {
                                    Log.e(TAG, "Notified that thumb uploaded");
                                    EditProfileActivity ac = (EditProfileActivity) mContext;
                                    ac.notifyThumUploaded(whichImage, mainFileNameonServer, profileFlag);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (profileFlag.equalsIgnoreCase("1")) {
                            // The server name sent is the one the uploader reports, not
                            // mainFileNameonServer.
                            callWebServiceForUpdateUrl(path, "Profile_image", imageType, uploader.getUploadedFileName());
                        } else {
                            callWebServiceForUpdateUrl(path, "image" + whichImage, imageType, uploader.getUploadedFileName());
                        }

                        // Once medium and original are both flagged, the local file of the size
                        // that just finished is deleted and the row removed, so no later check for
                        // this slot can pass until a new row is inserted.
                        if (checkForAllfileUploadedInEditProfile(whichImage, profileFlag)) {
                            Log.e(TAG, "All image uploaded from edit profile");
                            // Delete file from cache memory
                            deleteGeneratedFileAfterUploadedOnServer(path);
                            // Delete entry from database table
                            deleteEntryFromDatabaseTable(whichImage, profileFlag);

                            // Notifies the screen with the name of whichever size finished last;
                            // the profile picture is included here even though it was skipped
                            // above.
                            EditProfileActivity ac = (EditProfileActivity) mContext;
                            ac.notifyThumUploaded(whichImage, mainFileNameonServer, profileFlag);
                        }
                    }
                }
            };
            uploader.upload(mContext, "app-static-bucket", "ProfileAttachments/", attachfile, fileNameWithTypeOnserver, mListener);
        } else {
            Log.e("ProfileImageUploadUtil", "Bucket not initialised");
        }
    }

    /**
     * method to delete entry from database table
     *
     * @param whichImage
     */
    private void deleteEntryFromDatabaseTable(int whichImage, String profileFlag) {
        // Removing the row ends tracking for this slot; any later flag update for it matches no
        // row.
        String whichImageName;
        if (profileFlag.equalsIgnoreCase("1")) {
            whichImageName = "Profile_image";
        } else {
            whichImageName = "image" + whichImage;
        }
        String query = "delete from tbl_img_upload_edit_profile where img_type ='" + whichImageName + "'";
        DatabaseTransaction dbt = new DatabaseTransaction(mContext);
        dbt.executeQuery(query);
        dbt.closeDatabase();
    }
}
