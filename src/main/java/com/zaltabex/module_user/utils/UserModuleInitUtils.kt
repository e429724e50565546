package com.zaltabex.module_user.utils

import android.app.Application

/**
 * Sets up the user module. Sign-in is a stand-in (see README), so there is nothing to set up.
 */
object UserModuleInitUtils {
    @JvmStatic
    fun init(application: Application) {
    }
}
