package com.ta.buddypass.custom.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ta.buddypass.utility.Lg;

/**
 * Shows the live picture of a camera. The camera may be given later through refreshCamera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Needed before API 11 for the camera preview.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Restarts the preview on the given camera. Returns false when the preview cannot be started.
     * Before the surface exists the camera is only kept; surfaceCreated starts it.
     */
    public boolean refreshCamera(Camera camera) {
        mCamera = camera;
        if (mHolder.getSurface() == null || !mHolder.getSurface().isValid()) {
            return true;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // the preview was not running
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            return true;
        } catch (Exception e) {
            Lg.e("CameraPreview", "refreshCamera " + e);
            return false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            refreshCamera(mCamera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            refreshCamera(mCamera);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The activity releases the camera in onPause.
    }
}
