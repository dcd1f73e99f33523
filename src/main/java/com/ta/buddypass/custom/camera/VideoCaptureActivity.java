/*
 * Records a video with the device camera and returns the saved file path to the activity that
 * launched it. onCreate builds the preview and buttons, onResume opens the back camera when none
 * is held, and onPause stops any recording and releases the camera. The capture button toggles: a
 * first click prepares a MediaRecorder on the current camera and starts it, and a second click
 * stops it, releases the recorder and, after the user confirms, returns the path. The switch
 * button is ignored while recording. Otherwise it releases the camera and opens the one facing the
 * other way. cameraFront records which facing the last camera search matched, and recording
 * records whether the recorder is running.
 */
package com.ta.buddypass.custom.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoCaptureActivity extends BaseActivity {
    /**
     * Null before the first onResume and after each release in onPause or a camera switch.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    private MediaRecorder mediaRecorder;
    private ImageView capture, switchCamera;
    private Context myContext;
    private LinearLayout cameraPreview;
    /**
     * Set only as a side effect of the two find methods when they match, and chooseCamera reads it
     * to decide which way to switch.
     */
    private boolean cameraFront = false;
    private TextView mTextRecording;
    /**
     * Set by prepareMediaRecorder and handed back to the caller in finishActivity.
     */
    private String outPutFilePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Keeps the screen on while this activity is shown so the display does not sleep during a
        // recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myContext = this;
        initialize();
    }

    /**
     * Returns the index of the first front-facing camera, or -1 if there is none; cameraFront is
     * set to true only when one is found.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                cameraFront = true;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Returns the index of the first back-facing camera, or -1; a match sets cameraFront to false.
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraFront = false;
                break;
            }
        }
        return cameraId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a camera feature the user is told and the method returns without opening
        // anything; pressing OK closes the activity.
        if (!hasCamera(myContext)) {
            UtilsBuddypass.showMessage(this,
                    getString(R.string.error_no_camera), new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogOK(DialogInterface dialogInterface) {
                            finish();
                        }

                        @Override
                        public void onDialogCancel(DialogInterface dialogInterface) {
                        }
                    }
            );
            return;
        }
        // onPause always releases the camera, so this reopens one on every resume, not just the
        // first.
        if (mCamera == null) {
            //if the front facing camera does not exist
            if (findFrontFacingCamera() < 0) {
                UtilsBuddypass.showMessage(this,
                        getString(R.string.error_no_face_camera));
                switchCamera.setVisibility(View.GONE);
            }
            // Resuming always opens the back camera, even if the front one was in use before the
            // pause.
            mCamera = Camera.open(findBackFacingCamera());
            // The preview was built with no camera in initialize, and this hands it the opened
            // one; a false result offers a dialog that closes the activity.
            if (!mPreview.refreshCamera(mCamera)) {
                UtilsBuddypass.showMessage(this,
                        getString(R.string.camera_error), new DialogUtils.DialogListener() {
                            @Override
                            public void onDialogOK(DialogInterface dialogInterface) {
                                finish();
                            }

                            @Override
                            public void onDialogCancel(DialogInterface dialogInterface) {

                            }
                        });
            }
        }
    }

    public void initialize() {
        cameraPreview = (LinearLayout) findViewById(R.id.camera_preview);

        // mCamera is still null here because onCreate runs before onResume opens the camera.
        mPreview = new CameraPreview(myContext, mCamera);
        cameraPreview.addView(mPreview);


        capture = (ImageView) findViewById(R.id.button_capture);
        capture.setOnClickListener(captrureListener);

        switchCamera = (ImageView) findViewById(R.id.button_ChangeCamera);
        switchCamera.setOnClickListener(switchCameraListener);

        mTextRecording = (TextView) findViewById(R.id.text_recording);
    }

    View.OnClickListener switchCameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while recording, since the recorder is using the unlocked camera.
            if (!recording) {
                //get the number of cameras
                if (Camera.getNumberOfCameras() > 1) {
                    // The current camera is released first, and chooseCamera then opens the other
                    // one and passes it to the preview.
                    releaseCamera();
                    chooseCamera();
                } else {
                    UtilsBuddypass.showMessage(myContext,
                            getString(R.string.error_sorry_only_one_camera));
                }
            }
        }
    };

    /**
     * Opens the camera facing the other way from cameraFront; if no such camera is found, nothing
     * is opened.
     */
    public void chooseCamera() {
        //if the camera preview is the front
        if (cameraFront) {
            int cameraId = findBackFacingCamera();
            if (cameraId >= 0) {
                //open the back facing camera and refresh the preview
                mCamera = Camera.open(cameraId);
                if (!mPreview.refreshCamera(mCamera)) {
                    UtilsBuddypass.showMessage(myContext,
                            getString(R.string.camera_error),
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onDialogOK(DialogInterface dialogInterface) {
                                    finish();
                                }

                                @Override
                                public void onDialogCancel(DialogInterface dialogInterface) {
                                }
                            });
                }
            }
        } else {
            int cameraId = findFrontFacingCamera();
            if (cameraId >= 0) {
                //open the front facing camera and refresh the preview
                mCamera = Camera.open(cameraId);
                if (!mPreview.refreshCamera(mCamera)) {
                    UtilsBuddypass.showMessage(myContext,
                            getString(R.string.camera_error),
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onDialogOK(DialogInterface dialogInterface) {
                                    finish();
                                }

                                @Override
                                public void onDialogCancel(DialogInterface dialogInterface) {
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is released before the camera because releaseMediaRecorder locks mCamera
        // again, which needs the camera still open.
        releaseMediaRecorder();
        recording = false;
        capture.setImageResource(R.drawable.icon_video_record);
        mTextRecording.setVisibility(View.GONE);
        releaseCamera();
    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * reset and release free the recorder, and lock then gives control of the camera back to this
     * activity so it can preview or be released.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            mCamera.lock();
        }
    }

    /**
     * unlock has to come before setCamera so the recorder can take over the camera. The sources
     * are set before the output format and the encoders after it, as MediaRecorder's call order
     * requires. Returns false with the recorder released on any setup failure.
     */
    private boolean prepareMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mCamera.unlock();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setMaxDuration(90000);// 90 seconds
        mediaRecorder.setVideoFrameRate(30);
        outPutFilePath = getVideoOutputMediaFilePath();
        // A null path means the storage folder could not be created, so the recorder is released
        // and the camera locked again before reporting failure.
        if (outPutFilePath == null) {
            releaseMediaRecorder();
            return false;
        }
        mediaRecorder.setOutputFile(outPutFilePath);

        // This later call replaces the 90000 ms limit set above, so the limits in force are 600000
        // ms and 50000000 bytes.
        mediaRecorder.setMaxDuration(600000); // Set max duration 10 min.
        mediaRecorder.setMaxFileSize(50000000); // Set max file size 50 MB
        try {
            // Failures from prepare take the same cleanup path as a missing output file.
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException e) {
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Builds a path in the public Pictures folder under a Buddypass subfolder, named VID_ plus a
     * date and time down to the second plus .mp4. Two recordings started in the same second get
     * the same name.
     */
    private static String getVideoOutputMediaFilePath() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Buddypass");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        return mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4";

    }

    /**
     * Set only after mediaRecorder.start() succeeds, and cleared in onPause or when the user
     * confirms a finished recording.
     */
    boolean recording = false;
    View.OnClickListener captrureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stop branch: MediaRecorder.stop throws a RuntimeException when no valid data was
            // recorded, and the catch shows an error whose OK closes the activity.
            if (recording) {
                try {
                    mediaRecorder.stop();
                    releaseMediaRecorder();
                    UtilsBuddypass.showMessage(VideoCaptureActivity.this,
                            getString(R.string.video_captured),
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onDialogOK(DialogInterface dialogInterface) {
                                    // The path is returned only after the user confirms the
                                    // success message.
                                    recording = false;
                                    finishActivity();
                                }

                                @Override
                                public void onDialogCancel(DialogInterface dialogInterface) {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsBuddypass.showMessage(VideoCaptureActivity.this,
                            getString(R.string.error_on_recording),
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onDialogOK(DialogInterface dialogInterface) {
                                    releaseMediaRecorder();
                                    finish();
                                }

                                @Override
                                public void onDialogCancel(DialogInterface dialogInterface) {

                                }
                            });
                }
            } else {
                // Start branch: if setup fails, the user gets a dialog whose OK closes the
                // activity, and recording stays false.
                if (!prepareMediaRecorder()) {
                    UtilsBuddypass.showMessage(VideoCaptureActivity.this,
                            getString(R.string.error_fail_in_preparing),
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onDialogOK(DialogInterface dialogInterface) {
                                    finish();
                                }

                                @Override
                                public void onDialogCancel(DialogInterface dialogInterface) {

                                }
                            });
                    return;
                }

                // The click already arrives on the UI thread, so this Runnable runs straight away
                // rather than being queued.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mediaRecorder.start();
                            capture.setImageDrawable(ContextCompat.getDrawable(VideoCaptureActivity.this,
                                    R.drawable.ic_menu_av_stop));
                            mTextRecording.setVisibility(View.VISIBLE);
                            // Set after start and the UI changes succeed, so a failed start leaves
                            // the activity in its idle state.
                            recording = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Releasing after a failed start also locks the camera again so the
                            // preview can keep using it.
                            releaseMediaRecorder();
                            UtilsBuddypass.showMessage(myContext,
                                    getString(R.string.error_on_recording));
                        }

                    }
                });
            }
        }
    };

    /**
     * Reuses the launching intent as the result, putting the recorded path under the "data" extra
     * with RESULT_OK. finish() does not end this method, so the path is still cleared afterwards.
     */
    private void finishActivity() {
        Intent i = getIntent();
        i.putExtra("data", outPutFilePath);
        setResult(RESULT_OK, i);
        finish();
        outPutFilePath = "";
    }
}
