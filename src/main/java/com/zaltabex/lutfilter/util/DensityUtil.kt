/*
 * Rounds to the nearest pixel: 10dp at density 2.75 gives 28.
 */
package com.zaltabex.lutfilter.util

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
