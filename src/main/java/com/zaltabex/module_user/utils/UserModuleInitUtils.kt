package com.zaltabex.module_user.utils

import android.app.Application

/**
 * Sets up the user module. Sign-in is a stand-in (see README), so it only keeps the application.
 */
object UserModuleInitUtils {
    var application: Application? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
