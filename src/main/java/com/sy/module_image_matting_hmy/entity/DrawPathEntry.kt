package com.sy.module_image_matting_hmy.entity

import android.graphics.Path

/** One stroke of the eraser: its path, colour and width, kept for undo and redo. */
data class DrawPathEntry(val path: Path, val color: Int, val isEraser: Boolean, val paintSize: Int)
