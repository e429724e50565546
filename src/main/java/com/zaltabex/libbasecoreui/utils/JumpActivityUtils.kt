/*
 * Starts activities with a plain explicit intent carrying no extras; the about page goes through
 * the same path.
 */
package com.zaltabex.libbasecoreui.utils

import android.content.Context
import android.content.Intent
import com.zaltabex.libbasecoreui.ui.AboutUsActivity

object JumpActivityUtils {
    @JvmStatic
    fun goNormalActivity(context: Context, clazz: Class<*>) {
        context.startActivity(Intent(context, clazz))
    }

    @JvmStatic
    fun goAboutUsActivity(context: Context) {
        goNormalActivity(context, AboutUsActivity::class.java)
    }
}
