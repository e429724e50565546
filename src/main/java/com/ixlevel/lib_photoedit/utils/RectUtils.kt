package com.ixlevel.lib_photoedit.utils

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

object RectUtils {

    /** The largest rect of the canvas's ratio that fits the view, centred in it. */
    fun getShowRect(viewWidth: Int, viewHeight: Int, canvasWidth: Int, canvasHeight: Int): Rect {
        val scale = minOf(viewWidth.toFloat() / canvasWidth, viewHeight.toFloat() / canvasHeight)
        val width = (canvasWidth * scale).toInt()
        val height = (canvasHeight * scale).toInt()
        val left = (viewWidth - width) / 2
        val top = (viewHeight - height) / 2
        return Rect(left, top, left + width, top + height)
    }

    /** Shapes 2 and 8 are ovals, the others rectangles; 7 and 8 are drawn as outlines. */
    fun initShapePath(shapeType: Int, rect: RectF, path: Path) {
        path.reset()
        if (shapeType == 2 || shapeType == 8) {
            path.addOval(rect, Path.Direction.CW)
        } else {
            path.addRect(rect, Path.Direction.CW)
        }
    }

    fun scaleRect(rect: RectF, scale: Float) {
        rect.set(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale)
    }
}
