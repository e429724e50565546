/*
 * Reads a camera's active array and its maximum digital zoom once, then turns a zoom factor into a
 * centred crop region on a capture request builder.
 */
package com.zaltabex.lutfilter.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

/** Digital zoom of one camera: a crop of the sensor's active area. */
public class Zoom {
    private final Rect activeArea;
    public final boolean hasSupport;
    public final float maxZoom;

    public Zoom(CameraCharacteristics characteristics) {
        activeArea = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Float max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // A missing maximum, or one below 1, becomes 1, which turns zoom support off.
        maxZoom = max == null || max < 1f ? 1f : max;
        hasSupport = activeArea != null && maxZoom > 1f;
    }

    public void setZoom(CaptureRequest.Builder builder, float factor) {
        if (!hasSupport) {
            return;
        }
        // The factor is clamped to the range 1 to maxZoom; e.g. factor 2 on a 4000x3000 area at
        // the origin crops 2000x1500 starting at (1000, 750).
        float zoom = Math.max(1f, Math.min(factor, maxZoom));
        int cropWidth = (int) (activeArea.width() / zoom);
        int cropHeight = (int) (activeArea.height() / zoom);
        int left = activeArea.left + (activeArea.width() - cropWidth) / 2;
        int top = activeArea.top + (activeArea.height() - cropHeight) / 2;
        builder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + cropWidth, top + cropHeight));
    }
}
