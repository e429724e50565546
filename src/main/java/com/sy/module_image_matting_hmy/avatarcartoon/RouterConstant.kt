package com.sy.module_image_matting_hmy.avatarcartoon

/** Route paths of the image-matting screens. */
object RouterConstant {
    object ImgMatting {
        const val AVATAR_CARTOON_EDIT_ACTIVITY = "/imagematting/route/ACTIVITY_AVATAR_CARTOON_EDIT"

        /** Where a finished picture is saved and shared: the share screen. */
        const val IMG_MATTING_SAVE_ACTIVITY = "/imagematting/route/ACTIVITY_MATTING_SHARE"
    }
}
