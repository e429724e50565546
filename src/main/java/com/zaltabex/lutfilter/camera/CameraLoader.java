package com.zaltabex.lutfilter.camera;

import android.hardware.camera2.params.MeteringRectangle;

import com.zaltabex.lutfilter.camera.ui.model.FlashState;

/**
 * A camera that hands its preview frames, in NV21, to a listener, and takes the controls of the
 * camera screen.
 */
public abstract class CameraLoader {

    protected OnPreviewFrameListener mOnPreviewFrameListener;

    public abstract void onStart(int width, int height);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void switchCamera();

    public abstract int getCameraOrientation();

    public abstract boolean hasMultipleCamera();

    public abstract boolean isSupportZoom();

    public abstract float getMaxZoom();

    public abstract void setZoom(float factor);

    public abstract void setFlashMode(FlashState mode);

    public abstract void setExposure(int exposureValue);

    public abstract void focusAtPoint(MeteringRectangle rectangle, FocusCallback callback);

    public abstract int getDegrees();

    public abstract void setDegrees(int degrees);

    public abstract boolean isFrontCamera();

    public void setOnPreviewFrameListener(OnPreviewFrameListener onPreviewFrameListener) {
        mOnPreviewFrameListener = onPreviewFrameListener;
    }

    public interface OnPreviewFrameListener {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    /** Whether the camera opened. */
    public interface OpenCallback {
        void onOpen(boolean opened);
    }

    /** Focus was asked for; the exposure compensation range of the camera. */
    public interface FocusCallback {
        void onSuccess(Integer lower, Integer upper);
    }
}
