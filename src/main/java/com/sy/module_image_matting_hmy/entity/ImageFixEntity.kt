package com.sy.module_image_matting_hmy.entity

import java.io.Serializable

/**
 * Serializable data of a Base64 image with an optional Base64 mask and optional rectangles.
 */
data class ImageFixEntity(
    var base64: String,
    var maskBase64: String?,
    var rectangles: MutableList<RectPosition>?
) :
    Serializable {
}
