/*
 * A text layer of type 2 that cannot be erased. Its copy gets its own pos and matrix but shares
 * staticLayout and typeFace with the original.
 */
package com.ixlevel.lib_photoedit.entity

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.StaticLayout

/** Text laid out in staticLayout, placed by matrix; lineMaxWidth is its widest line. */
class PvsTextLayer : PvsLayer() {
    var text = ""
    var staticLayout: StaticLayout? = null
    var align: Paint.Align = Paint.Align.LEFT
    var lineMaxWidth = 0f
    var color = Color.BLACK
    var alpha = 255
    var typeFace: Typeface? = null

    override fun type(): Int = 2

    override fun eraseEnabled(): Boolean = false

    override fun copy(): PvsLayer = PvsTextLayer().also {
        it.pos = android.graphics.RectF(pos)
        it.matrix = android.graphics.Matrix(matrix)
        it.objectId = objectId
        it.isShow = isShow
        it.text = text
        // The layout is shared by reference, so the copy draws the same laid-out lines until a new
        // StaticLayout is assigned to it.
        it.staticLayout = staticLayout
        it.align = align
        it.lineMaxWidth = lineMaxWidth
        it.color = color
        it.alpha = alpha
        it.typeFace = typeFace
    }
}
