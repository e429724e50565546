/*
 * Small dp and visibility helpers; gone hides a view and also frees its layout space.
 */
package com.ixlevel.lib_photoedit.utils

import android.content.res.Resources
import android.view.View

/** This many dp in pixels. */
fun Int.getDp(): Float = this * Resources.getSystem().displayMetrics.density

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
