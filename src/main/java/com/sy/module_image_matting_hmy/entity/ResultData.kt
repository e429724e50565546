package com.sy.module_image_matting_hmy.entity

/**
 * Result that holds an image URL and a status string.
 */
data class ResultData(
    val imageUrl: String,
    val status: String
)
