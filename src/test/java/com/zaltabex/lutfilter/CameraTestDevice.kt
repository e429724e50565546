package com.zaltabex.lutfilter

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The host's part of the camera: a back camera added to Robolectric's camera service, and
 * NV21 frames of one colour as the device would deliver them.
 */
object CameraTestDevice {
    fun addBackCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(CameraCharacteristics.CONTROL_AF_MODE_AUTO))
            set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, android.util.Range(-2, 2))
            set(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, Size(640, 480)).build()
            )
        }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(manager).addCamera("0", characteristics)
    }

    /** A frame of one YUV colour, e.g. y=180, u=v=128 for a light gray. */
    fun frame(width: Int, height: Int, y: Int, u: Int = 128, v: Int = 128): ByteArray =
        ByteArray(width * height * 3 / 2) { i ->
            when {
                i < width * height -> y
                (i - width * height) % 2 == 0 -> v
                else -> u
            }.toByte()
        }
}
