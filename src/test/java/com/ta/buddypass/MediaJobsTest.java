package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.custom.camera.VideoCaptureActivity;
import com.ta.buddypass.db.DatabaseTransaction;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.s3.S3Async;
import com.ta.buddypass.s3.S3Utils;
import com.ta.buddypass.utility.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaJobsTest extends AppTest {

    /**
     * The device's media provider, which the host lacks: for an app targeting below 30 the
     * framework passes a file:// capture output through MediaStore.scanFile, and the camera then
     * writes to the file behind the content Uri it returns.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so every provider instance and every test in the JVM shares one numbering. It is
         * never cleared, so later scans continue from the current size.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Only scan_file is answered; any other method gets an empty Bundle. The first scan
            // stores the file at index 0 and returns .../images/media/1, the second returns
            // .../media/2, and so on.
            if ("scan_file".equals(method)) {
                files.add(new File(arg));
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
            }
            return out;
        }

        /**
         * Inverse of call: the Uri's last segment minus one is the list index, so .../media/1 maps
         * to files.get(0). A non-numeric segment or an unknown number throws.
         */
        static File file(Uri uri) {
            return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        /**
         * The remaining provider operations do nothing: queries and inserts return null, delete
         * and update report zero rows, and every Uri is typed image/jpeg.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // "Take new photo" starts the camera with an output file; the photo it writes there
    // becomes the profile slot's image on the server.
    @Test
    public void cameraPhotoFillsProfileSlot() throws Exception {
        String me = signedInUser("Cam");
        // Registered before the activity is built, so the scan made while preparing the capture
        // intent reaches this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class, new Intent().putExtra("Screen", "Home")).setup().get();
        waitForReplies();
        // Granted after setup but before the click, so the photo option passes its permission
        // checks.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        a.findViewById(R.id.edit_one_option_imageview).performClick();
        // The add-photo dialog appears asynchronously, so the test waits for it to show before
        // touching its views.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.addphotoPopup_TakeNewphoto_TextView).performClick();
        // Robolectric records the capture intent instead of launching a camera; the test plays the
        // camera using the output Uri inside it.
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 300x300 JPEG to the file behind the content Uri, as the camera app would.
        try (OutputStream out = new FileOutputStream(MediaProvider.file(output))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data Intent, so the app has to read the photo from the output
        // location it chose itself.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The server updates the store on its own thread, so each check takes the store's lock.
        waitFor(() -> {
            synchronized (server.store()) {
                return server.store().users.get(Integer.parseInt(me)).img.containsKey("user_image1");
            }
        });
    }

    // "Record video" opens VideoCaptureActivity; a recording stopped and confirmed comes back
    // to the chat as the "data" path, and the chat sends that video.
    @Test
    public void recordedVideoReturnsToChat() throws Exception {
        String bob = signedInUser("Bob");
        String me = signedInUser("Vic");
        Application app = RuntimeEnvironment.getApplication();
        // Camera, storage and audio permissions plus the camera feature let VideoCaptureActivity
        // set up recording without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Two cameras are registered, a back one as id 0 and a front one as id 1, so the capture
        // screen finds both facings.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);

        // The chat is opened with bob as the other party while Vic, the last user signed in, acts.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getChatActivityInstance(app, bob)).setup().get();
        // The test waits until the static S3Async.checked flag is true before using the chat.
        waitFor(() -> S3Async.checked);
        waitForReplies();
        chat.findViewById(R.id.SendImage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.addphotoPopup_video_TextView).performClick();
        ShadowActivity.IntentForResult record = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(VideoCaptureActivity.class.getName(), record.intent.getComponent().getClassName());

        // The capture screen is built from the exact intent the chat started, so it sees the same
        // extras.
        VideoCaptureActivity camera = Robolectric.buildActivity(VideoCaptureActivity.class, record.intent).setup().get();
        camera.findViewById(R.id.button_capture).performClick();
        // Idling the main looper runs the UI work posted by the first click, after which the
        // recording label must be visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.text_recording).getVisibility());
        // The second click stops recording, and the app then shows its video-captured dialog.
        camera.findViewById(R.id.button_capture).performClick();
        assertEquals(camera.getString(R.string.video_captured), SettingsJobsTest.dialogText(R.id.alert_dialog_description));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_done_button).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The confirmed recording comes back as a file path in the data extra, checked below to
        // end in .mp4.
        String path = shadowOf(camera).getResultIntent().getStringExtra("data");
        assertTrue(path, path.endsWith(".mp4"));
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[4096]); // what the device's recorder writes; the host's writes nothing
        }

        // The capture screen's own result Intent is passed to the chat, as the framework would
        // after that screen finishes.
        shadowOf(chat).receiveResult(record.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        waitFor(() -> {
            synchronized (server.store()) {
                // Looks for a chat that has both users as members and whose first message has type
                // 2 and an attachment named vid_attachment_...
                return server.store().chats.values().stream().filter(c -> c.members.containsKey(Integer.valueOf(bob)) && c.members.containsKey(Integer.valueOf(me)))
                        .anyMatch(c -> !c.messages.isEmpty() && "2".equals(c.messages.get(0).type) && c.messages.get(0).attachment.startsWith("vid_attachment_"));
            }
        });
    }

    // At start the splash resumes the pending upload rows left by a Facebook sign-up:
    // each photo is fetched, resized and put on S3, and its three names reach the profile.
    @Test
    public void splashRetriesPendingProfileUploads() throws Exception {
        // Fixture: a 400x400 PNG in the cache directory is used as the profile picture and as the
        // second of five other images. The other four slots are empty strings.
        String me = signedInUser("Flo");
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "facebook_photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LoginRegisterBean signUp = new LoginRegisterBean();
        signUp.setProfile_pic(Uri.fromFile(photo).toString());
        signUp.setOtherImagesList(new ArrayList<>(Arrays.asList("", Uri.fromFile(photo).toString(), "", "", "")));
        // Saves the pending rows that SplashActivity is expected to pick up on its next start.
        new DatabaseTransaction(app).saveIntoImageUploadTable(signUp);

        Storage.getInstance().setNeedUpdateAppVersion(false); // as the first launch, before sign-up, left it
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Three size variants of the profile picture and of the second extra image, because only
        // image index 1 of the list was filled.
        String[] keys = {"profile_pic_thumb", "profile_pic_mid", "profile_pic_large", "user_image2", "user_image2_mid", "user_image2_large"};
        waitFor(() -> {
            synchronized (server.store()) {
                return server.store().users.get(Integer.parseInt(me)).img.keySet().containsAll(Arrays.asList(keys));
            }
        });
        // Each stored name must be downloadable from the S3 bucket's ProfileAttachments folder
        // with HTTP 200, which shows the file itself was uploaded and not only its name.
        for (String key : keys) {
            String name;
            synchronized (server.store()) {
                name = server.store().users.get(Integer.parseInt(me)).img.get(key);
            }
            HttpURLConnection get = (HttpURLConnection) new URL(S3Utils.getS3BaseUrl() + "app-static-bucket/ProfileAttachments/" + name).openConnection();
            assertEquals(name, 200, get.getResponseCode());
        }
        waitFor(() -> {
            // The cursor is closed by try-with-resources. The test is done only when no row is
            // left with is_update_service_called = 0.
            try (Cursor due = new DatabaseTransaction(app).executeRawQuery("select * from tbl_img_upload where is_update_service_called = 0", null)) {
                return due.getCount() == 0;
            } catch (IllegalStateException closedByTheUploader) {
                return false; // the app's upload thread closed the shared database meanwhile: read again
            }
        });
    }
}
