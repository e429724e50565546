/*
 * Holds the shared state of an editor layer: the source bitmap, an erasable copy with its canvas,
 * placement and transform values, and erase strokes. Subclasses supply the kind code, whether
 * erasing is allowed, and how to copy the layer.
 */
package com.ixlevel.lib_photoedit.entity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF

abstract class PvsLayer: PvsObject() {

    abstract fun type(): Int

    abstract fun eraseEnabled(): Boolean

    var bitmap: Bitmap? = null
    var eraserBitmap: Bitmap? = null
    var paintCanvas: Canvas? = null
    var uri: String? = null
    var isEraser = false
    var isLocked = false
    var pos: RectF = RectF()
    var matrix = Matrix()
    var mirrorPointF = PointF(1f, 1f)
    val drawPathList = ArrayList<EraseEntity>()
    var layerLevel = -1
    var isShow = true;
    var scaleX = 1f
    var scaleY = 1f
    var transX = 0f
    var transY = 0f
    var rotation = 0f
    var originWidth = 1
    var originHeight = 1

    /**
     * Does nothing when bitmap is null; otherwise it replaces any earlier eraser bitmap and canvas
     * with a fresh mutable copy, discarding the pixels erased so far.
     */
    fun createEraserBitmap() {
        bitmap?.let {
            eraserBitmap = it.copy(Bitmap.Config.ARGB_8888, true)
            paintCanvas = Canvas(eraserBitmap!!)
        }
    }

    abstract fun copy(): PvsLayer
}
