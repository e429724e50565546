/*
 * Process-wide singleton that holds the current image URI and path plus at most one change
 * listener.
 */
package com.sy.module_image_matting_hmy.entity

//编辑图片全局变量
object EditImageData {
    var imageUri: String = ""
    var imagePath: String = ""

    var editDataChangeListener :EditDataChangeListener? = null

    interface EditDataChangeListener {
        fun notifyDataChanged()
    }

    /**
     * Does nothing when no listener is registered.
     */
    fun notifyDataChanged() {
        editDataChangeListener?.notifyDataChanged()
    }

    /**
     * Resets only the two strings and keeps the listener registered.
     */
    fun clear(){
        imageUri = ""
        imagePath = ""
    }
}
