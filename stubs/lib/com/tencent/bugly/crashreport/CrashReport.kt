// Stand-in for Tencent Bugly's crash reporting, a remote service that this host cannot reach: it
// keeps the app id it is started with and sends nothing.
package com.tencent.bugly.crashreport

import android.content.Context

object CrashReport {
    var appId: String? = null

    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean) {
        this.appId = appId
    }
}
