package com.zaltabex.module_user.activity.login

import com.zaltabex.libbasecoreui.ui.TextPageActivity

/**
 * Stand-in for the sign-in screen (see README): no account service runs here.
 */
class LoginActivity : TextPageActivity() {
    override fun pageTitle() = "登录"

    override fun pageText() = "登录服务暂不可用"
}
