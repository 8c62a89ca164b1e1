package com.taobao.ma.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the "Ma" scanner's camera manager (the scanner SDK is not served by any registry):
 * wraps android.hardware.Camera, the back camera, with continuous auto focus where the camera has
 * it. Preview frames go to the callback of requestPreviewFrame until it is replaced or cleared.
 */
public class CameraManager {
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    /**
     * Opens the camera and shows its preview on holder; a camera that cannot be opened or shown
     * leaves the manager closed.
     */
    public synchronized void openDriver(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            closeDriver();
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends every preview frame to callback; null stops the frames.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * Turns the flash light on or off, where the camera has one.
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
