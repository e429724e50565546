package com.sy.module_image_matting_hmy.entity

/**
 * Pairs an old path and a target path with new and old sizes, all defaulting to empty or zero.
 */
data class EditAction(
    var oldPicPath: String = "",
    var targetPath: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var oldWidth: Int = 0,
    var oldHeight: Int = 0,
)
