/*
 * Value holder for a frame's size, margins, photo area and two resource ids.
 */
package com.zaltabex.lutfilter.eitity

import android.graphics.RectF

data class PhotoFrame(
    val width: Float,
    val height: Float,
    val marginRect: RectF,
    val photoWidth: Float,
    val photoHeight: Float,
    val frameRes: Int,
    val frameThumbRes: Int
)
