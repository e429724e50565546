package com.zaltabex.lutfilter.camera.ui.model

import android.content.Context

/**
 * The preview's size in pixels for each ratio: the screen's width, and the height that the ratio
 * gives it; a height that does not fit the screen is 0, and that ratio is not offered.
 */
data class CameraSize(
    val w_1_1: Int, val h_1_1: Int,
    val w_3_4: Int, val h_3_4: Int,
    val w_9_16: Int, val h_9_16: Int,
    val w_full: Int, val h_full: Int,
) {
    companion object {
        fun getCameraSize(context: Context): CameraSize {
            val metrics = context.resources.displayMetrics
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            fun fit(h: Int) = if (h <= height) h else 0
            return CameraSize(width, fit(width), width, fit(width * 4 / 3), width, fit(width * 16 / 9), width, height)
        }
    }
}
