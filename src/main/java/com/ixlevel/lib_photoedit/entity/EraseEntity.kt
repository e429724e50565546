package com.ixlevel.lib_photoedit.entity

import android.graphics.Path

/** One eraser stroke on a layer, kept so that it can be drawn again. */
class EraseEntity(val path: Path, val paintSize: Float, val alpha: Int, val layer: PvsLayer)
