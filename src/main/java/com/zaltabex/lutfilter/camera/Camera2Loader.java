/*
 * Opens a camera through the Camera2 API, streams its preview into a YUV ImageReader and hands
 * each frame to the inherited preview listener as NV21 bytes. onStart records the view size and
 * calls setUpCamera, which picks a camera id by facing and opens it. onOpened then calls
 * startCaptureSession, whose onConfigured callback builds the shared preview builder and starts
 * the repeating request. Zoom, flash, exposure and focus all edit that one builder and resend it,
 * so each change keeps the others. onPause, onResume and switchCamera release everything before
 * any reopen, and mOpening together with the stored id discards a camera that opens late.
 */
package com.zaltabex.lutfilter.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.lutfilter.camera.ui.model.FlashState;
import com.zaltabex.lutfilter.camera.utils.DeviceInfoUtils;
import com.zaltabex.lutfilter.camera.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

public class Camera2Loader extends CameraLoader {
    private static final String TAG = "Camera2Loader";
    private Activity mActivity;
    private CameraManager mCameraManager;
    private CameraDevice mCameraDevice;
    /**
     * Holds a LENS_FACING constant; switchCamera flips it with XOR, which works because FRONT is 0
     * and BACK is 1.
     */
    private int mCameraFacing = CameraCharacteristics.LENS_FACING_BACK;

    private ImageReader mImageReader;
    private CaptureRequest.Builder mPreviewBuilder;
    private CameraCaptureSession mCaptureSession;
    private String mCameraId;
    private CameraCharacteristics mCharacteristics;
    private Zoom zoom;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Required height-to-width ratio for a preview size: getSuitableSize accepts only sizes whose
     * width times 0.75 equals their height, such as 1440x1080.
     */
    private float mAspectRatio = 3f / 4f;

    private OpenCallback mOpenCallback;

    /**
     * Display rotation in degrees, given through setDegrees; getCameraOrientation combines it with
     * the sensor orientation.
     */
    private int degrees = 0;

    /**
     * Only stores its arguments and fetches the CameraManager; no camera opens until onStart.
     */
    public Camera2Loader(Activity mActivity, OpenCallback mOpenCallback) {
        this.mActivity = mActivity;
        this.mOpenCallback = mOpenCallback;
        this.mCameraManager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
        //华为 Mate/P 机型默认使用前置摄像头
        if (DeviceInfoUtils.INSTANCE.isMateOrP()) {
            mCameraFacing = CameraCharacteristics.LENS_FACING_FRONT;
        }
    }

    /**
     * Repeating requests and the capture session report on the main looper. openCamera passes null,
     * so it uses the calling thread's looper.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /** True from openCamera until its camera opens or releaseCamera runs. */
    private boolean mOpening = false;

    /**
     * Reports open success or failure to mOpenCallback. On disconnect or error it closes the
     * device and clears mCameraDevice, so later code that checks the field does nothing.
     */
    private CameraDevice.StateCallback mCameraDeviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // A camera that was released or switched away from while it opened is closed at once.
            if (!mOpening || !camera.getId().equals(mCameraId)) {
                camera.close();
                return;
            }
            mOpening = false;
            if (mOpenCallback != null) {
                mOpenCallback.onOpen(true);
            }
            mCameraDevice = camera;
            startCaptureSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            mCameraDevice = null;
            if (mOpenCallback != null) {
                mOpenCallback.onOpen(false);
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            mCameraDevice = null;
            if (mOpenCallback != null) {
                mOpenCallback.onOpen(false);
            }
        }
    };

    private CameraCaptureSession.StateCallback mCaptureStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            if (mCameraDevice == null) {
                return; // The camera is already closed
            }
            mCaptureSession = session;
            try {
                // A fresh builder is made for each session, so zoom, flash and exposure settings
                // from an earlier session are not carried over.
                mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                mPreviewBuilder.addTarget(mImageReader.getSurface());
                // Focus
                mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                // Auto-flash exposure is the starting mode; setFlashMode can replace it on this
                // same builder.
                mPreviewBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);

                // Works only because mCaptureSession was assigned just above; sendRepeatingRequest
                // skips a null session.
                sendRepeatingRequest(mPreviewBuilder);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            Log.e(TAG, "Failed to configure capture session.");
        }
    };

    @Override
    public void onStart(int width, int height) {
        // The view size must be stored before setUpCamera, because chooseOptimalSize reads it when
        // the session starts.
        mViewWidth = width;
        mViewHeight = height;
        setUpCamera();
    }

    @Override
    public void onResume() {
        // Releasing first avoids opening a second device while one is still held, for example when
        // onResume follows onStart.
        releaseCamera();
        setUpCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
    }

    @Override
    public void switchCamera() {
        // Example: back (1) ^ 1 = 0, which is front, and front (0) ^ 1 = 1. The release and reopen
        // that follow build a new session and a new preview builder.
        mCameraFacing ^= 1;
        releaseCamera();
        setUpCamera();
    }

    @Override
    public int getCameraOrientation() {
        // Needs mCharacteristics, which setUpCamera sets. Back example with sensor 90 and degrees
        // 0: (90 - 0 + 360) % 360 = 90; the + 360 keeps the result non-negative when degrees
        // exceeds the sensor angle. Front example with sensor 270 and degrees 90: (270 + 90) % 360
        // = 0.
        int sensor = mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (mCameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
            // Back-facing
            return (sensor - degrees + 360) % 360;
        } else {
            // Front-facing
            return (sensor + degrees) % 360;
        }
    }

    @Override
    public boolean hasMultipleCamera() {
        boolean hasMultipleCamera = false;
        try {
            // More than one id counts as multiple cameras; an access failure leaves the answer
            // false.
            hasMultipleCamera = mCameraManager.getCameraIdList().length > 1;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return hasMultipleCamera;
    }

    private void setUpCamera() {
        try {
            // mCameraId is set before opening so that onOpened can compare the opened device's id
            // with it.
            mCameraId = getCameraId(mCameraFacing);
            mCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);

            // Set just before openCamera so that onOpened accepts this camera.
            mOpening = true;
            mCameraManager.openCamera(mCameraId, mCameraDeviceCallback, null);
            // Zoom is rebuilt from the new camera's characteristics, so its support flag and
            // maximum follow the current camera.
            zoom = new Zoom(mCharacteristics);
        } catch (CameraAccessException e) {
            Log.e(TAG, "Opening camera (ID: " + mCameraId + ") failed.");
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportZoom() {
        // Before the first setUpCamera there is no Zoom, so zoom is reported as unsupported with a
        // maximum of 1.
        if (zoom == null) {
            return false;
        }
        return zoom.hasSupport;
    }

    @Override
    public float getMaxZoom() {
        if (zoom == null) {
            return 1.0f;
        }
        return zoom.maxZoom;
    }

    @Override
    public void setZoom(float factor) {
        CaptureRequest.Builder builder = getBuilder();
        // Nothing to change before the first session is configured.
        if (zoom == null || builder == null) {
            return;
        }
        // Zoom edits the shared builder, and the resend makes the change take effect in the live
        // preview.
        zoom.setZoom(builder, factor);
        sendRepeatingRequest(builder);
    }

    private void sendRepeatingRequest(CaptureRequest.Builder builder) {
        // Released, or not configured yet: the next session sends the builder's settings.
        if (mCaptureSession == null) {
            return;
        }
        try {
            // Results of the repeating request are not observed; the handler only chooses the
            // thread for session callbacks. IllegalStateException is caught here as well, so an
            // error from an already closed session is logged instead of thrown.
            mCaptureSession.setRepeatingRequest(builder.build(), null, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "send repeating request error:" + e.getMessage());
        }
    }

    private void releaseCamera() {
        // Cleared first so that a camera still opening is closed in onOpened instead of being
        // used. Each field is nulled after closing, so the null checks elsewhere stop further
        // work.
        mOpening = false;
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    private String getCameraId(int facing) throws CameraAccessException {
        // Returns the first id whose LENS_FACING matches, in the order CameraManager lists them.
        for (String id : mCameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(id);
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == facing) {
                return id;
            }
        }
        // If no camera matches, the first camera is used.
        return mCameraManager.getCameraIdList()[0]; // Default camera ID
    }

    private void startCaptureSession() {
        Size optimalSize = chooseOptimalSize();
        // At most two images can be held at once, and the listener closes each frame so the reader
        // can keep acquiring. With a null handler, the listener runs on the calling thread's
        // looper.
        mImageReader = ImageReader.newInstance(optimalSize.getWidth(), optimalSize.getHeight(), ImageFormat.YUV_420_888, 2);
        mImageReader.setOnImageAvailableListener((ImageReader reader) -> {
            if (reader != null) {
                Image image = reader.acquireNextImage();
                if (image != null) {
                    if (mOnPreviewFrameListener != null) {
                        // Frames are converted only when a listener is set, but image.close runs
                        // either way and frees the buffer.
                        byte[] bytes = ImageUtils.generateNV21Data(image);
                        mOnPreviewFrameListener.onPreviewFrame(bytes, image.getWidth(), image.getHeight());
                    }
                    image.close();
                }
            }
        }, null);

        try {
            // The image reader surface is the session's only output, which is why onConfigured
            // targets only that surface.
            mCameraDevice.createCaptureSession(Arrays.asList(new Surface[]{mImageReader.getSurface()}), mCaptureStateCallback, mHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "Failed to start camera session");
        }
    }

    private Size chooseOptimalSize() {
        // With no view size yet, a 0x0 size is returned without reading the stream map.
        if (mViewWidth == 0 || mViewHeight == 0) {
            return new Size(0, 0);
        }

        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] choices = map.getOutputSizes(ImageFormat.YUV_420_888);

        boolean swappedDimension = false;
        // For an orientation of 90 or 270, the view's width and height are swapped. Example: a
        // 1080x1920 view with orientation 90 gives fitWidth 1920 and fitHeight 1080.
        int displayRotation = getCameraOrientation();
        switch (displayRotation) {
            case 90:
            case 270:
                //If the camera is turned 90 or 270 degrees, we need to switch width and height so that we can
                //match the correct aspect ratio
                swappedDimension = true;
        }
        int fitWidth = swappedDimension ? mViewHeight : mViewWidth;
        int fitHeight = swappedDimension ? mViewWidth : mViewHeight;
        return getSuitableSize(choices, fitWidth, fitHeight, mAspectRatio);
    }

    /**
     * Among sizes with the exact ratio, picks the one whose width is closest to fitWidth and
     * returns at once on an exact width match; fitHeight is not compared. Example with ratio 0.75
     * and fitWidth 1920: 1920x1440 matches and is returned. If only 1440x1080 and 640x480 had the
     * ratio, 1440x1080 would win with a difference of 480. When no size has the ratio, index stays
     * 0 and the first size is returned.
     */
    private Size getSuitableSize(Size[] sizes, int fitWidth, int fitHeight, float aspectRatio) {
        int index = 0;
        int differ = Integer.MAX_VALUE;
        for (int i = 0; i < sizes.length; i++) {
            Size size = sizes[i];
            if (size.getWidth() * aspectRatio == size.getHeight()) {
                int newDiffer = Math.abs(fitWidth - size.getWidth());
                if (newDiffer == 0) {
                    return size;
                }
                if (differ > newDiffer) {
                    index = i;
                    differ = newDiffer;
                }
            }
        }
        return sizes[index];
    }

    @Override
    public void setFlashMode(@NotNull FlashState mode) {
        // Each guard returns silently, so a flash request made before the session exists, or on a
        // camera without a flash, is dropped and not queued.
        if (!isFlashSupport()) {
            return;
        }
        if (mCaptureSession == null) {
            return;
        }
        if (mCameraManager == null) {
            return;
        }
        if (mCameraDevice == null) {
            return;
        }

        switch (mode) {
            case AUTO:
                autoFlash();
                break;
            case OFF:
                offFlash();
                break;
            case ON:
                onFlash();
                break;
        }
    }

    private boolean isFlashSupport() {
        // Detect whether the camera device has a flash
        Boolean flashAvailable = mCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return flashAvailable != null && flashAvailable;
    }

    private void onFlash() {

        CaptureRequest.Builder builder = getBuilder();

        // Torch mode keeps the flash lit across preview frames, and AE goes to plain ON so auto
        // exposure does not control the flash.
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        sendRepeatingRequest(builder);
    }

    private void autoFlash() {
        CaptureRequest.Builder builder = getBuilder();
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        // FLASH_MODE_SINGLE together with auto-flash exposure leaves the decision of when the
        // flash fires to exposure control.
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
        sendRepeatingRequest(builder);
    }

    private void offFlash() {
        CaptureRequest.Builder builder = getBuilder();
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        sendRepeatingRequest(builder);
    }

    @Override
    public void setExposure(int exposureValue) {
        CaptureRequest.Builder builder = getBuilder();
        if (builder == null) {
            return;
        }
        // The value is sent to the device unchanged; handleFocus reports the allowed range to its
        // callback.
        builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureValue);
        sendRepeatingRequest(builder);
    }

    @Override
    public void focusAtPoint(@NotNull MeteringRectangle rectangle, @Nullable FocusCallback callback) {
        handleFocus(rectangle, callback);
    }

    private void handleFocus(MeteringRectangle rectangle, FocusCallback callback) {
        try {
            CaptureRequest.Builder builder = getBuilder();

            // Auto focus is requested, and getValidAFMode substitutes the first supported mode
            // when auto is not available.
            int afModeValue = getValidAFMode(CameraCharacteristics.CONTROL_AF_MODE_AUTO);

            builder.set(CaptureRequest.CONTROL_AF_MODE, afModeValue);
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            MeteringRectangle[] rectangles = new MeteringRectangle[]{rectangle};
            builder.set(CaptureRequest.CONTROL_AF_REGIONS, rectangles);

            // The repeating request carries IDLE and the single capture below carries START, so
            // focusing is triggered once for the new region.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            sendRepeatingRequest(builder);

            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            mCaptureSession.capture(builder.build(), null, null);
            // The shared builder goes back to IDLE, so later repeating requests do not re-trigger.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

            // These exposure compensation bounds are passed to the callback, so a caller can keep
            // the values it gives setExposure within them.
            Range<Integer> range = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

            Integer lower = range.getLower();
            Integer upper = range.getUpper();

            if (callback != null) {
                callback.onSuccess(lower, upper);
            }
        } catch (CameraAccessException | java.lang.IllegalStateException e) {
            LogUtils.e("handle focus error");
        }

    }

    private int getValidAFMode(int afMode) {
        int[] modes = mCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

        for (int mode : modes) {
            if (mode == afMode) {
                return afMode;
            }
        }
        // When nothing matches, the first listed mode is used.
        return modes[0];
    }

    private CaptureRequest.Builder getBuilder() {
        // Null until the first session is configured; setZoom and setExposure check for this.
        return mPreviewBuilder;
    }

    @Override
    public int getDegrees() {
        return degrees;
    }

    /**
     * 是否是前置摄像头
     */
    @Override
    public boolean isFrontCamera() {
        return mCameraFacing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    @Override
    public void setDegrees(int degrees) {
        // Only stored here; it affects the next getCameraOrientation call, including the size
        // choice when the next session starts.
        this.degrees = degrees;
    }
}
