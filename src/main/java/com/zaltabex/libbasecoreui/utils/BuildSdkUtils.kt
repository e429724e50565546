package com.zaltabex.libbasecoreui.utils

import android.os.Build

object BuildSdkUtils {
    /** Android 10 (Q) and later keep shared files in MediaStore. */
    @JvmStatic
    fun isAndroidQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
