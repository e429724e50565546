package com.zaltabex.libbasecoreui.utils

import android.os.SystemClock

object QuickClickUtils {
    private const val INTERVAL_MS = 500L
    private var lastClick = 0L

    /** Whether this tap comes within 500 ms of the last one that counted. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now >= lastClick && now - lastClick < INTERVAL_MS) return true
        lastClick = now
        return false
    }
}
