/*
 * Sets the status bar colour from a colour string and picks the icon contrast to match it.
 */
package com.zaltabex.libbasecoreui.utils

import android.app.Activity
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

object MyStatusBarUtils {
    /** Colours the status bar; a light colour gets dark icons. */
    @JvmStatic
    fun setStatusBar(activity: Activity, color: String) {
        val value = Color.parseColor(color)
        activity.window.statusBarColor = value
        // Icons turn dark when the colour is mostly transparent (alpha under 128) or its luminance
        // is over 0.5, e.g. white at 1.0.
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars =
            Color.alpha(value) < 128 || ColorUtils.calculateLuminance(value) > 0.5
    }
}
