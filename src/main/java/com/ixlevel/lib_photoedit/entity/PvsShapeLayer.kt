/*
 * A shape layer whose copy gets its own pos rect and its own Path, so changing one layer's
 * geometry leaves the other's untouched.
 */
package com.ixlevel.lib_photoedit.entity

import android.graphics.Color
import android.graphics.Path

/** A shape of shapeType filling pos (see RectUtils.initShapePath). */
class PvsShapeLayer : PvsLayer() {
    var shapeType = 1
    var path = Path()
    var color = Color.BLACK
    var alpha = 255

    override fun type(): Int = 4

    override fun eraseEnabled(): Boolean = false

    override fun copy(): PvsLayer = PvsShapeLayer().also {
        it.pos = android.graphics.RectF(pos)
        it.objectId = objectId
        it.isShow = isShow
        it.rotation = rotation
        it.shapeType = shapeType
        // Path(path) copies the outline, so a later path.reset in initShapePath on either layer
        // leaves the other's shape intact.
        it.path = Path(path)
        it.color = color
        it.alpha = alpha
    }
}
