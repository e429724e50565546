package com.zaltabex.lutfilter.camera

import android.content.Context
import android.view.OrientationEventListener

/**
 * Reports the device's turn in steps of 90 degrees (0, 90, 180, 270), and whether it stands
 * upright, each time the step changes.
 */
class OrientationListener(context: Context, private val onChanged: (isPortrait: Boolean, degrees: Int) -> Unit) :
    OrientationEventListener(context) {
    private var last = -1

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val degrees = ((orientation + 45) / 90 % 4) * 90
        if (degrees == last) return
        last = degrees
        onChanged(degrees == 0 || degrees == 180, degrees)
    }
}
