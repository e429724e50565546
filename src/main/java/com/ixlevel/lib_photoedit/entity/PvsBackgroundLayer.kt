package com.ixlevel.lib_photoedit.entity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable

/**
 * The canvas's background, bgLayerWidth x bgLayerHeight: a colour (bgType 1), a decoded picture
 * (2), a bitmap (3) or a drawable (4).
 */
class PvsBackgroundLayer : PvsLayer() {
    var bgType = 1
    var bgColor = Color.WHITE
    var bgLayerWidth = 1
    var bgLayerHeight = 1
    var decodeInfo: DecodeInfo? = null
    var drawable: Drawable? = null

    override fun type(): Int = 0

    override fun eraseEnabled(): Boolean = true

    override fun copy(): PvsLayer = PvsBackgroundLayer().also {
        it.bgType = bgType
        it.bgColor = bgColor
        it.bgLayerWidth = bgLayerWidth
        it.bgLayerHeight = bgLayerHeight
        it.decodeInfo = decodeInfo
        it.drawable = drawable
        it.bitmap = bitmap
        it.isShow = isShow
    }

    /** A picture decoded from a file. */
    class DecodeInfo(val bitmap: Bitmap?)
}
