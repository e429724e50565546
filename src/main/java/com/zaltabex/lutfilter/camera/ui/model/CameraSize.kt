package com.zaltabex.lutfilter.camera.ui.model

import android.content.Context
import com.amazonaws.mobile.auth.core.signin.ui.DisplayUtils

/**
 * The preview frame's size in pixels for each ratio: the screen's width, and the height that the
 * ratio gives the preview inside it (the framed ratios keep a 16dp margin each side); a height
 * that does not fit the screen is 0, and that ratio is not offered.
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
            val framed = width - DisplayUtils.dp(32)
            fun fit(h: Int) = if (h <= height) h else 0
            return CameraSize(width, fit(framed), width, fit(framed * 4 / 3), width, fit(framed * 16 / 9), width, height)
        }
    }
}
