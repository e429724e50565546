/*
 * Holds the process-wide title and tips colors as hex strings, which both adapters read on every
 * bind.
 */
package com.zenvalix.module_article_video_second_style.util

class StyleUtil {

    companion object {

        var titleColor = "#333333"

        var tipsColor = "#999999"

        @JvmStatic
        fun setThemeColor(titleColor: String, tipsColor: String) {
            this.tipsColor = tipsColor
            this.titleColor = titleColor
        }
    }
}
