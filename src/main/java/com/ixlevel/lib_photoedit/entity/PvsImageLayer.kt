/*
 * Image layer that allows erasing and can produce a detached duplicate of itself.
 */
package com.ixlevel.lib_photoedit.entity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

class PvsImageLayer: PvsLayer() {
    override fun type(): Int {
        return 1
    }

    override fun eraseEnabled(): Boolean {
        return true
    }

    override fun copy(): PvsLayer {
        return PvsImageLayer().also {
            it.pos = RectF(pos)
            it.objectId = objectId
            it.layerLevel = layerLevel
            it.isShow = isShow
            it.rotation = rotation
            it.scaleX = scaleX
            it.scaleY = scaleY
            it.transX = transX
            it.transY = transY
            // Pixels are duplicated into a new mutable ARGB_8888 bitmap, so edits to the copy
            // leave the source untouched.
            it.bitmap = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
            // The erase state goes along: the erased pixels in their own copy, and the strokes.
            it.eraserBitmap = eraserBitmap?.copy(Bitmap.Config.ARGB_8888, true)
            // The canvas is rebuilt over the copy's own eraser bitmap; reusing the source canvas
            // would draw strokes into the source's pixels.
            it.paintCanvas = it.eraserBitmap?.let { bm -> Canvas(bm) }
            it.isEraser = isEraser
            // Only the list is new; the EraseEntity objects are the same references as in the
            // source.
            it.drawPathList.addAll(drawPathList)
            it.isLocked = isLocked
            it.matrix = Matrix(matrix)
            it.originHeight = originHeight
            it.originWidth = originWidth
            it.uri = uri
            it.mirrorPointF.set(mirrorPointF)
       }
    }
}
