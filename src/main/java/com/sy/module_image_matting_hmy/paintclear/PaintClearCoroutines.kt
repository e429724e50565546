package com.sy.module_image_matting_hmy.paintclear

import android.graphics.Bitmap
import com.sy.module_image_matting_hmy.utils.EditImageBuildUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The eraser brush works on the picture shown: each new picture goes to its drawing layer.

internal suspend fun showOnBrush(activity: PaintClearEditActivity, bitmap: Bitmap) = withContext(Dispatchers.Main) {
    activity.binding.brushImageView.setEditBitmap(bitmap, EditImageBuildUtils.showRectF)
    activity.binding.brushImageView.clearDraw()
}
