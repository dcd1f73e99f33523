/*
 * Uploads one local file to an S3 bucket through the AWS TransferManager and reports progress to a
 * listener the caller supplies. The public upload call stores the bucket, folder, server file name
 * and listener in fields. The private upload then builds the object key as folder + name + '.' +
 * extension and starts the transfer. getProgress and getUploadedFileName read that same state
 * afterwards.
 */
package com.ta.buddypass.s3;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;

import java.io.File;
import java.util.Locale;

public class S3MediaUploader {

    private static final String TAG = "S3AsyncTask";

    private ProgressListener mListener;
    private TransferManager mTransferManager;
    private Context mContext;
    private String mBucketName;
    private File mAttachmentFile;
    private String mExtension;
    private Upload mUpload;

    private static int sNextId = 1;
    private String mFilenameOnServer;

    private String mfolderName = "";


    /**
     * mUpload is null until upload() starts a transfer, and it stays null if that failed (the
     * listener then gets a failed event). The percentage is truncated, so 57.9 becomes 57.
     */
    public int getProgress(){
        return Double.valueOf(mUpload.getProgress().getPercentTransferred()).intValue();
    }

    public void upload(Context context, String bucketName, String folderName, File attachment, String fileServer, ProgressListener listener) {

        mContext = context;
        mBucketName = bucketName;
        mfolderName = folderName;
        mFilenameOnServer = fileServer;
        // The TransferManager is created on the first call and reused on later calls for this
        // instance, while each call replaces mUpload with the new transfer.
        if (mTransferManager == null) {
            mTransferManager = new TransferManager(S3Utils.getS3Client(mContext));
        }
        mListener = listener;
        mAttachmentFile = attachment;
        mExtension = getFileExtention(mAttachmentFile.getName());
        upload();
    }

    /**
     * The result leaves out the folder prefix, so it is not the full S3 key used for the upload.
     */
    public String getUploadedFileName(){

        return mFilenameOnServer+"."+mExtension;
    }

    private void upload() {

        if (mAttachmentFile == null || mAttachmentFile == null) {
            return;
        }
        try {
            // Lowercasing with Locale.US keeps the bucket name independent of the device locale.
            // Example: folder ProfileAttachments/, name abc and file photo.jpg give the key
            // ProfileAttachments/abc.jpg.
            mUpload = mTransferManager.upload(mBucketName.toLowerCase(Locale.US),  mfolderName + mFilenameOnServer+"."+mExtension, mAttachmentFile);
            mUpload.addProgressListener(mListener);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            // A failure to start is not thrown to the caller; the listener gets a FAILED event
            // with 0 bytes instead.
            mListener.progressChanged(new ProgressEvent(ProgressEvent.FAILED_EVENT_CODE, 0));
        }
    }

    private String getFileExtention(String fileName) {
        int extPosIndex = -1;
        String extension = "";
        extPosIndex = fileName.lastIndexOf('.');
        // Requiring an index above 0 means a name with no dot, or only a leading dot such as
        // .nomedia, gives an empty extension, and the uploaded name then ends in a bare dot.
        // a.tar.gz gives gz.
        if (extPosIndex > 0) {
            extension = fileName.substring(extPosIndex + 1);
        }

        return extension;
    }
}
