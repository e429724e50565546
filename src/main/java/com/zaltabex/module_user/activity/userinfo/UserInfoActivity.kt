package com.zaltabex.module_user.activity.userinfo

import com.zaltabex.libbasecoreui.ui.TextPageActivity

/**
 * Stand-in for the account screen (see README), reached only when a test logs in.
 */
class UserInfoActivity : TextPageActivity() {
    override fun pageTitle() = "个人信息"

    override fun pageText() = "已登录"
}
