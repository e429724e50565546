/*
 * Starts the activity's camera loader once the gpuimage view has been laid out, passing the width
 * and height that view has after layout.
 */
package com.zaltabex.lutfilter.activity

import android.view.View
import com.zaltabex.lutfilter.databinding.ModuleLutCameraFilterAcitivityBinding

class LayoutChangeListener(
    private val binding: ModuleLutCameraFilterAcitivityBinding,
    private val activity: LutCameraFilterActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first, so later layout passes do not start the loader again.
        binding.gpuimage.removeOnLayoutChangeListener(this)
        activity.mCameraLoader!!.onStart(binding.gpuimage.width, binding.gpuimage.height)
    }
}
