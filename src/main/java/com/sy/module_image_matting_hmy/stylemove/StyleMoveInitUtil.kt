/*
 * Holds the style-transfer template id as process-wide state, which Java callers read and write
 * through the static accessors.
 */
package com.sy.module_image_matting_hmy.stylemove

import kotlin.jvm.JvmStatic

class StyleMoveInitUtil{
    companion object{

        //风格迁移模板id
        var categoryId = ""

        @JvmStatic
        fun getStyleMoveCategoryId(): String {
            return categoryId
        }

        @JvmStatic
        fun setStyleMoveCategoryId(styleMoveCategoryId: String) {
            categoryId = styleMoveCategoryId
        }
    }
}
