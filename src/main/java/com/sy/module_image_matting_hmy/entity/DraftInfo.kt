package com.sy.module_image_matting_hmy.entity

import java.io.Serializable

/**
 * Serializable record of a draft: image URI, file path and whether matting was applied.
 */
data class DraftInfo(var imgUri:String, var imagePath:String, var isMatting:Boolean):
    Serializable {
}
