package com.ta.buddypass.utility;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.custom.camera.VideoCaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts camera and gallery picks for an activity or a fragment, and turns their results into
 * local file paths. Results come back with the request codes in ConstantsBuddypass.
 */
public class ImageCaputureUtility {

    private static final int MAX_IMAGE_SIDE = 1024;

    public static void captureImage(Activity activity) {
        activity.startActivityForResult(getCaptureIntent(activity), ConstantsBuddypass.REQUEST_CODE_IMAGE_CAPTURED);
    }

    public static void captureImage(Fragment fragment) {
        fragment.startActivityForResult(getCaptureIntent(fragment.getActivity()), ConstantsBuddypass.REQUEST_CODE_IMAGE_CAPTURED);
    }

    public static void selectFromGalley(Activity activity) {
        activity.startActivityForResult(getPickIntent(MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY);
    }

    public static void selectFromGalley(Fragment fragment) {
        fragment.startActivityForResult(getPickIntent(MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY);
    }

    /**
     * Records with VideoCaptureActivity, which returns the file path in the "data" extra.
     */
    public static void recordVideoFromCustomeView(Activity activity) {
        activity.startActivityForResult(new Intent(activity, VideoCaptureActivity.class), ConstantsBuddypass.REQUEST_CODE_VIDEO_CAPTURED);
    }

    public static void recordVideoFromCustomeView(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), VideoCaptureActivity.class), ConstantsBuddypass.REQUEST_CODE_VIDEO_CAPTURED);
    }

    public static void selectVideoFromGalley(Activity activity) {
        activity.startActivityForResult(getPickIntent(MediaStore.Video.Media.EXTERNAL_CONTENT_URI), ConstantsBuddypass.REQUEST_CODE_VIDEO_GALLERY);
    }

    public static void selectVideoFromGalley(Fragment fragment) {
        fragment.startActivityForResult(getPickIntent(MediaStore.Video.Media.EXTERNAL_CONTENT_URI), ConstantsBuddypass.REQUEST_CODE_VIDEO_GALLERY);
    }

    /**
     * The camera writes the photo to a new file whose Uri is kept in URI_IMAGE_CAPTURED.
     */
    private static Intent getCaptureIntent(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        ConstantsBuddypass.URI_IMAGE_CAPTURED = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ConstantsBuddypass.URI_IMAGE_CAPTURED);
        return intent;
    }

    private static Intent getPickIntent(Uri collection) {
        return new Intent(Intent.ACTION_PICK, collection);
    }

    /**
     * Path of the photo the camera wrote. A camera that ignored EXTRA_OUTPUT and returned only a
     * thumbnail bitmap has it saved to a file instead. Null when there is no photo.
     */
    public static String onImageCapturedFromCamera(Intent data, Activity activity) {
        Uri uri = ConstantsBuddypass.URI_IMAGE_CAPTURED;
        if (uri != null && new File(uri.getPath()).length() > 0) {
            return uri.getPath();
        }
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return UtilsBuddypass.saveImage(activity, (Bitmap) data.getExtras().get("data")).getPath();
        }
        if (data != null && data.getData() != null) {
            return getPath(activity, data.getData(), ".jpg");
        }
        return null;
    }

    public static String onImageFromgallery(Intent data, Activity activity) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return getPath(activity, data.getData(), ".jpg");
    }

    public static String onVideoTakenFromgallery(Intent data, Activity activity) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return getPath(activity, data.getData(), ".mp4");
    }

    /**
     * A file path for the Uri: the file itself, the media store's DATA column, or else a copy of
     * the content in the cache directory. Null when the content cannot be read.
     */
    private static String getPath(Context context, Uri uri, String extension) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            Lg.e("ImageCaputureUtility", "getPath " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File copy = new File(context.getCacheDir(), "media_" + System.currentTimeMillis() + extension);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return copy.getPath();
        } catch (Exception e) {
            Lg.e("ImageCaputureUtility", "copy " + e);
            return null;
        }
    }

    /**
     * Writes a copy scaled down to at most MAX_IMAGE_SIDE pixels per side as a JPEG in the cache
     * directory and returns its path. A small image, or one that cannot be decoded, keeps its
     * path; null stays null.
     */
    public static String reduceSizeOfImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int largest = Math.max(bounds.outWidth, bounds.outHeight);
        if (largest <= MAX_IMAGE_SIDE) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (largest / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        float scale = (float) MAX_IMAGE_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(BuddyPassApplication.getContext().getCacheDir(), "reduced_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            stream.close();
            return out.getPath();
        } catch (Exception e) {
            Lg.e("ImageCaputureUtility", "reduceSizeOfImage " + e);
            return path;
        }
    }
}
