/*
 * A text page titled 帮助与反馈 with a single help message; start opens it from any activity.
 */
package com.zaltabex.module_user.ui.helpcenter

import android.app.Activity
import android.content.Intent
import com.zaltabex.libbasecoreui.ui.TextPageActivity

class HelpCenterActivity : TextPageActivity() {
    override fun pageTitle() = "帮助与反馈"

    override fun pageText() = "使用中遇到问题，请通过联系客服反馈给我们。"

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Starts from the caller's activity, so no new-task flag is set.
            activity.startActivity(Intent(activity, HelpCenterActivity::class.java))
        }
    }
}
