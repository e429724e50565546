package com.sy.module_image_matting_hmy.stylemove

/** Which tool a saved picture comes from. */
object StyleMoveModel {
    const val STYLE_MOVE = 19
}
