/*
 * Lets a caller hear of the canvas's new width and height.
 */
package com.ixlevel.lib_photoedit.interfaces

interface PvsCanvasSizeChangeCallback {
    fun onCanvasSizeChange(width: Int, height: Int)
}
