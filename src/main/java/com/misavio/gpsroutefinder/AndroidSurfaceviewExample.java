/*
 * Adds a live camera preview under the turning dial that StandardMode draws. The SurfaceView's
 * holder calls back into this class, so the camera is opened only once the surface exists and
 * released when it is destroyed. getLayoutId selects the layout holding both the preview and the
 * dial.
 */
package com.misavio.gpsroutefinder;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * StandardMode's turning dial shown over the camera preview.
 */
public class AndroidSurfaceviewExample extends StandardMode implements SurfaceHolder.Callback {

    Camera camera;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registers for the surface callbacks below; nothing is opened until surfaceCreated.
        surfaceHolder.addCallback(this);
    }

    @Override
    protected int getLayoutId() {
        // Layout that contains R.id.surfaceView, read just after super.onCreate.
        return R.layout.camera_compass;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera; if it fails, camera stays null and the trace is
            // printed.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview keeps the settings it had at surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Stops and releases the camera so other apps can use it; with no camera open, the
            // exception is caught.
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
