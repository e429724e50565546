/*
 * Names three edit actions, pairing each display label with its icon, as rendered by
 * EditActionAdapter.
 */
package com.sy.module_image_matting_hmy.constants

import com.sy.module_image_matting_hmy.R

enum class EditType(val editName: String,val resId: Int) {
    TYPE_SMART("智能",R.mipmap.module_imgmatting_icon_smart),
    TYPE_ERASE("擦除",R.mipmap.module_imgmatting_icon_erase),
    TYPE_CLIP("剪裁",R.mipmap.module_imgmatting_icon_icon_clipping)
}
