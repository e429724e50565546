/*
 * Repacks a camera image into one NV21 byte array. It reads each sample at its plane's row and
 * pixel stride, so padded rows and interleaved chroma planes are both handled.
 */
package com.zaltabex.lutfilter.camera.utils

import android.media.Image

object ImageUtils {
    /** A YUV_420_888 camera image as NV21 bytes: the Y plane, then V and U interleaved. */
    @JvmStatic
    fun generateNV21Data(image: Image): ByteArray {
        val width = image.width
        val height = image.height
        // Full-size luma plus quarter-size V and U: 640 by 480 gives 460800 bytes.
        val out = ByteArray(width * height * 3 / 2)
        val (yPlane, uPlane, vPlane) = image.planes
        var pos = 0
        for (row in 0 until height) {
            for (col in 0 until width) {
                out[pos++] = yPlane.buffer.get(row * yPlane.rowStride + col * yPlane.pixelStride)
            }
        }
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                out[pos++] = vPlane.buffer.get(row * vPlane.rowStride + col * vPlane.pixelStride)
                out[pos++] = uPlane.buffer.get(row * uPlane.rowStride + col * uPlane.pixelStride)
            }
        }
        return out
    }
}
