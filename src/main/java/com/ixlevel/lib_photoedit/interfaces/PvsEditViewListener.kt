package com.ixlevel.lib_photoedit.interfaces

import com.ixlevel.lib_photoedit.entity.PvsLayer

/** Told of a tap on a layer of the canvas. */
fun interface PvsEditViewListener {
    fun onClickLayer(layer: PvsLayer)
}
