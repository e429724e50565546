package com.sy.module_image_matting_hmy.entity

/**
 * Generic response wrapper with a status code, a typed payload, a message of any type and a time
 * value.
 */
data class PicupReturnData<T>(
    val code: Int,
    val `data`: T,
    val msg: Any,
    val time: Long
)
