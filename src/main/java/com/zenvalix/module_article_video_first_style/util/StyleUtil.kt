/*
 * Holds shared, mutable hex color strings for titles and tips, which callers read directly.
 */
package com.zenvalix.module_article_video_first_style.util

class StyleUtil {
    companion object {
        var titleColor: String = "#333333"

        var tipsColor: String = "#999999"

        @JvmStatic
        fun setThemeColor(titleColor: String, tipsColor: String) {
            this.tipsColor = tipsColor
            this.titleColor = titleColor
        }
    }
}
