/*
 * Holds the current filter category id as process-wide mutable state, empty until set.
 */
package com.zaltabex.lutfilter.util

object FilterInitUtil {

    @JvmStatic
    var categoryId = ""

    @JvmStatic
    fun getFilterCategoryId(): String {
        return categoryId
    }

    @JvmStatic
    fun setFilterCategoryId(categoryId: String) {
        this.categoryId = categoryId
    }
}
