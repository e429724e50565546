// Stand-in for Kongzue DialogV3's global settings (not served by any registry): the style the
// app picks is kept; the MessageDialog stand-in shows every style as an AppCompat alert dialog.
package com.kongzue.dialog.util

object DialogSettings {
    enum class STYLE { STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS, STYLE_MIUI }

    @JvmStatic
    var style: STYLE = STYLE.STYLE_MATERIAL

    @JvmStatic
    fun init() {
    }
}
