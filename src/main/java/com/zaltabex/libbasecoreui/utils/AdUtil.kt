package com.zaltabex.libbasecoreui.utils

import android.content.Context

object AdUtil {
    /** Counts one tap on a place of [type] in the app's store. */
    @JvmStatic
    fun countClick(context: Context, type: Int) {
        val key = "click_count_$type"
        MmkvUtils.save(key, MmkvUtils.get(key, 0) + 1)
    }
}
