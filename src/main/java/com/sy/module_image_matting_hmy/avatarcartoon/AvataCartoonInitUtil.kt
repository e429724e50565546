/*
 * Keeps one category id string in a process-wide companion field, exposed through JvmStatic getter
 * and setter for Java callers.
 */
package com.sy.module_image_matting_hmy.avatarcartoon

import kotlin.jvm.JvmStatic

class AvataCartoonInitUtil {
    companion object {

         /**
          * Empty until set.
          */
         var avatacartoonCategoryId: String = ""

        @JvmStatic
        fun getAvataCartoonCategoryId() : String {return avatacartoonCategoryId}

        @JvmStatic
        fun setAvataCartoonCategoryId(categoryId: String) {      avatacartoonCategoryId = categoryId    }

    }
}
