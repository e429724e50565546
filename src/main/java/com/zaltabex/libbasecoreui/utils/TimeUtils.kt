/*
 * Formats epoch milliseconds as month, day and 24-hour time in the device's default locale and
 * time zone.
 */
package com.zaltabex.libbasecoreui.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** e.g. "12-16 15:30", for draft names. */
    @JvmStatic
    fun getMonthAndDayTime(time: Long): String = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(time))
}
