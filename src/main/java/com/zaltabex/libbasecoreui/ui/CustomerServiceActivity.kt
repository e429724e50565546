/*
 * A text page naming the company to contact; start opens it from a Context.
 */
package com.zaltabex.libbasecoreui.ui

import android.content.Context
import android.content.Intent
import com.zaltabex.libbasecoreui.constants.AppConfigInfo

class CustomerServiceActivity : TextPageActivity() {
    override fun pageTitle() = "联系客服"

    /**
     * The company name is read from AppConfigInfo each time the text is built.
     */
    override fun pageText() = "如有问题，请联系${AppConfigInfo.APP_COMPANY}。"

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CustomerServiceActivity::class.java))
        }
    }
}
