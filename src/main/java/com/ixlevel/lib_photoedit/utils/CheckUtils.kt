package com.ixlevel.lib_photoedit.utils

import com.ixlevel.lib_photoedit.entity.PvsLayer

object CheckUtils {

    /** The topmost shown layer whose rect holds the point, or null. */
    fun checkIsTouchLayer(x: Float, y: Float, layerList: List<PvsLayer>): PvsLayer? =
        layerList.lastOrNull { it.isShow && it.pos.contains(x, y) }
}
