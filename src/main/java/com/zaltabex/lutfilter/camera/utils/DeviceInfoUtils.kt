package com.zaltabex.lutfilter.camera.utils

import android.os.Build

object DeviceInfoUtils {
    /** Huawei Mate and P phones, which start on the front camera. */
    fun isMateOrP(): Boolean = Build.MANUFACTURER.equals("HUAWEI", true) &&
        Build.MODEL.uppercase().let { it.contains("MATE") || it.matches(Regex(".*\\bP\\d+.*")) }
}
