package com.sy.module_image_matting_hmy.entity

import java.io.Serializable

/** A rectangle of a picture, in its pixels. */
data class RectPosition(var left: Int, var top: Int, var right: Int, var bottom: Int) : Serializable
