/*
 * Shows the saved privacy JSON as text: each item of its permissionDescription and policyList
 * arrays, turned to a string, with a blank line between items.
 */
package com.zaltabex.libbasecoreui.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltabex.libbasecoreui.utils.MmkvUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The permission and SDK descriptions that the application saved under WEB_PRIVACY_DATA.
 */
@Route(path = "/PermissionCenter/route/PRIVACY_SETTING_ACTIVITY")
class PrivacySettingActivity : TextPageActivity() {
    override fun pageTitle() = "隐私设置"

    override fun pageText(): String {
        // With nothing saved, the default {} gives empty text, and a missing array counts as
        // empty.
        val data = JSONObject(MmkvUtils.get("WEB_PRIVACY_DATA", "{}"))
        val lines = listOf("permissionDescription", "policyList").flatMap { key ->
            val items = data.optJSONArray(key) ?: JSONArray()
            (0 until items.length()).map { items.get(it).toString() }
        }
        return lines.joinToString("\n\n")
    }
}
