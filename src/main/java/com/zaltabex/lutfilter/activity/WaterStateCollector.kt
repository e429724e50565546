/*
 * Applies each emitted watermark state to the activity's views. None clears the watermark bitmap
 * and hides both labels, DATE shows the time label with the activity's timeFormat text, and
 * LOCATION runs initLocal and shows the location label; any other value changes nothing.
 */
package com.zaltabex.lutfilter.activity

import com.zaltabex.lutfilter.camera.ui.model.WaterState
import com.zaltabex.lutfilter.extension.hide
import com.zaltabex.lutfilter.extension.show

internal class WaterStateCollector(private val activity: LutCameraFilterActivity) {
    suspend operator fun invoke(value: WaterState) {
        when (value) {
            WaterState.None -> {
                // Only None emits to waterBitmap; DATE and LOCATION leave it as it is.
                activity.vm.waterBitmap.emit(null);
                activity.binding.tvWaterLocal.hide()
                activity.binding.tvWaterTime.hide()
            }
            WaterState.DATE -> {
                activity.binding.tvWaterLocal.hide()
                activity.binding.tvWaterTime.show()
                activity.binding.tvWaterTime.text = activity.timeFormat
            }
            WaterState.LOCATION -> {
                activity.initLocal()
                activity.binding.tvWaterLocal.show()
                activity.binding.tvWaterTime.hide()
            }
            else -> {}
        }
    }
}
