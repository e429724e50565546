/*
 * A Parcelable crop aspect ratio with a name and an image resource; freeCrop defaults to false.
 */
package com.zaltabex.lutfilter.eitity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CropRatio (
    val ratioName: String,
    val ratioX: Float,
    val ratioY: Float,
    val imgs : Int,
    val freeCrop: Boolean = false
) : Parcelable
