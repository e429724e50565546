/*
 * About page: the app name, version code and company from AppConfigInfo, one per line.
 */
package com.zaltabex.libbasecoreui.ui

import com.zaltabex.libbasecoreui.constants.AppConfigInfo

class AboutUsActivity : TextPageActivity() {
    override fun pageTitle() = "关于我们"

    override fun pageText() =
        "${AppConfigInfo.APP_NAME}\n版本号：${AppConfigInfo.VERSION_CODE}\n${AppConfigInfo.APP_COMPANY}"
}
