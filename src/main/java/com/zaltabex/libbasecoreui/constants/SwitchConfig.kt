package com.zaltabex.libbasecoreui.constants

object SwitchConfig {
    /** Whether this build is the Xiaomi store's. */
    @JvmStatic
    fun isXiaoMiChannel(): Boolean = AppConfigInfo.CHANNEL.equals("xiaomi", ignoreCase = true)
}
