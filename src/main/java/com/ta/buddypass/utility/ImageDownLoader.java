/*
 * Copies image bytes into the app's cache directory on a background thread, fetching them either
 * from a URL or from a local file path. Each call starts its own thread, reads the whole source
 * into memory, and then writes it to cacheDir/fileName.png, replacing any file already there. The
 * result goes to an ImageDownloadable callback on that worker thread, not the caller's thread.
 * downloadFromUrl reports to the handler given to the constructor, while copyFileToCache reports
 * to the handler passed into the call. Both methods share the cache path that the constructors
 * set.
 */
package com.ta.buddypass.utility;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

/**
 * Handle image downloading
 */
public class ImageDownLoader {

    /**
     * Attributes
     */
    private static final String TAG = ImageDownLoader.class.getSimpleName();

    /**
     * Appended to every saved file name whatever format the source bytes are in, so "avatar"
     * becomes "avatar.png".
     */
    private static final String extention = ".png";

    /**
     * Absolute cache directory path, resolved once in the constructor and used as the parent of
     * every output file.
     */
    private String path;

    /**
     * Callback for downloading result
     */
    private ImageDownloadable mCallbackHandler;

    /**
     * interface for download
     */
    public interface ImageDownloadable {
        /**
         * SUCCESS passes the saved file's absolute path and its name with the extension; FAIL
         * passes "" for both.
         */
        public void onImageDownloadResult(ResultType result, String imagePath, String newFileName);
    }

    /**
     * Download result type
     */
    public enum ResultType {
        SUCCESS,
        FAIL;
    }

    /**
     * Context
     */
    private Context mContext;

    /**
     * Constructor
     */
    public ImageDownLoader(Context context, ImageDownloadable callbackHandler) {
        mContext = context;
        path = mContext.getCacheDir().getAbsolutePath();
        mCallbackHandler = callbackHandler;
    }

    /**
     * Constructor
     */
    public ImageDownLoader(Context context) {
        // No callback is set here, so downloadFromUrl finishes silently; copyFileToCache still
        // reports to the handler passed into the call.
        mContext = context;
        path = mContext.getCacheDir().getAbsolutePath();
    }

    /**
     * Download image async from given url into the cache directory
     */
    public void downloadFromUrl(final String url, final String fileName) {
        // The method returns at once; callers must post any UI work from the callback back to the
        // main thread themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL string is percent-decoded before parsing, so "a%20b" becomes "a b",
                    // and a literal '+' also becomes a space.
                    URL downloadUrl = new URL(URLDecoder.decode(url, "UTF-8"));
                    /**
                     * Create image file path
                     */
                    File file = new File(path + "/" + fileName + extention);
                    long startTime = System.currentTimeMillis();
                    Log.e(TAG, "Start downloading");
                    /**
                     * Open a connection to that URL
                     */
                    URLConnection ucon = downloadUrl.openConnection();

                    /**
                     * Define InputStream to read from the URLConnection.
                     */
                    InputStream is = ucon.getInputStream();

                    /**
                     * Read the bytes one by one into the ByteArrayOutputStream
                     */
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    try {
                        // read() returns one byte as 0..255, or -1 at end of stream, so the loop
                        // copies until -1.
                        int current = is.read();
                        while (current != -1) {
                            bo.write(current);
                            current = is.read();
                        }
                    } finally {
                        // Closing in finally releases the connection stream even when a read
                        // throws; the exception then falls through to the outer catch.
                        is.close();
                    }
                    /**
                     * Now convert it into bytes
                     */
                    byte[] bytesData = bo.toByteArray();

                    /**
                     * Save the data
                     */
                    FileOutputStream fos = new FileOutputStream(file);
                    // The FileOutputStream truncates an existing file, so downloading twice with
                    // the same fileName keeps only the latest bytes.
                    try {
                        fos.write(bytesData);
                    } finally {
                        fos.close();
                    }

                    /**
                     * Send notification
                     */
                    if (mCallbackHandler != null) {
                        mCallbackHandler.onImageDownloadResult(ResultType.SUCCESS, file.getAbsolutePath(), fileName + extention);
                    }
                    Log.e(TAG, "Download success");
                    // Elapsed milliseconds are integer-divided, so 1999 ms logs as 1 sec and
                    // anything under 1000 ms logs as 0.
                    Log.e(TAG, "Download Completed in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mCallbackHandler != null) {
                        mCallbackHandler.onImageDownloadResult(ResultType.FAIL, "", "");
                    }
                    Log.e(TAG, "Download fail");
                }
            }
        }).start();
    }


    /**
     * Copy file to cache async
     */
    public void copyFileToCache(final String inputFilePath, final String fileName, final ImageDownloadable mCallbackHandler) {
        // The mCallbackHandler parameter shadows the field, so this method reports only to the
        // handler passed in, and that handler may be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File inputFile = new File(inputFilePath);

                    /**
                     * Create image file path
                     */
                    File file = new File(path + "/" + fileName + extention);
                    long startTime = System.currentTimeMillis();
                    Log.e(TAG, "Start downloading");

                    /**
                     * Define InputStream to read from the input file.
                     */
                    InputStream is = new FileInputStream(inputFile);
                    // Closing bis in the finally block also closes the underlying file stream it
                    // wraps.
                    BufferedInputStream bis = new BufferedInputStream(is);

                    /**
                     * Read the bytes one by one into the ByteArrayOutputStream
                     */
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    try {
                        int current = is.read();
                        while (current != -1) {
                            bo.write(current);
                            current = is.read();
                        }
                    } finally {
                        bis.close();
                    }
                    /**
                     * Now convert it into bytes
                     */
                    byte[] bytesData = bo.toByteArray();

                    /**
                     * Save the data
                     */
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(bytesData);
                    } finally {
                        fos.close();
                    }

                    /**
                     * Send notification
                     */
                    if (mCallbackHandler != null) {
                        // The success arguments match downloadFromUrl's, so one handler can serve
                        // both methods.
                        mCallbackHandler.onImageDownloadResult(ResultType.SUCCESS, file.getAbsolutePath(), fileName + extention);
                    }
                    Log.e(TAG, "Download success");
                    Log.e(TAG, "Download Completed in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mCallbackHandler != null) {
                        mCallbackHandler.onImageDownloadResult(ResultType.FAIL, "", "");
                    }
                    Log.e(TAG, "Download fail");
                }
            }
        }).start();
    }
}
