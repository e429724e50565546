/*
 * Runs the camera's top bar through one shared horizontal options row and one adapter. Tapping a
 * control loads that control's list into the row, and tapping the same control again closes the
 * row. A choice comes back from the adapter as its state and a list. That list replaces the
 * control's stored list and becomes an action on actions. Device turns rotate the bar and the
 * row's icons, and the host can hide, show or disable the whole bar.
 */
package com.zaltabex.lutfilter.camera.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.camera.ui.model.AuxiliaryLineState
import com.zaltabex.lutfilter.camera.ui.model.BarItem
import com.zaltabex.lutfilter.camera.ui.model.CSwitch
import com.zaltabex.lutfilter.camera.ui.model.CameraUiAction
import com.zaltabex.lutfilter.camera.ui.model.CountTimeState
import com.zaltabex.lutfilter.camera.ui.model.FlashState
import com.zaltabex.lutfilter.camera.ui.model.RatioState
import com.zaltabex.lutfilter.camera.ui.model.WaterState
import com.zaltabex.lutfilter.databinding.ModuleLutCameraFilterAcitivityBinding
import com.zaltabex.lutfilter.extension.hide
import com.zaltabex.lutfilter.extension.show
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The camera's top bar: ratio, flash, timer, grid lines and watermark each open their row of
 * choices; a choice, or the camera switch, becomes a [CameraUiAction] on [actions].
 */
class CameraExtensionsScreen(private val binding: ModuleLutCameraFilterAcitivityBinding) {

    /**
     * Click listeners cannot suspend, so they use tryEmit. With no collector, an emission is
     * dropped. With a collector, up to 8 pending actions are buffered before tryEmit returns false
     * and the action is lost.
     */
    val actions = MutableSharedFlow<CameraUiAction>(extraBufferCapacity = 8)

    /**
     * Each list holds one control's choices, and the item built with true is the starting
     * selection (3:4 here). These fields are var because choose swaps in the list that the adapter
     * hands back.
     */
    var screenRatio: List<BarItem> = listOf(
        BarItem(RatioState.RATIO_1_1, R.mipmap.bar_ratio_1_1_nor, R.mipmap.bar_ratio_1_1_sel),
        BarItem(RatioState.RATIO_3_4, R.mipmap.bar_ratio_3_4_nor, R.mipmap.bar_ratio_3_4_sel, true),
        BarItem(RatioState.RATIO_9_16, R.mipmap.bar_ratio_9_16_nor, R.mipmap.bar_ratio_9_16_sel),
        BarItem(RatioState.RATIO_ALL, R.mipmap.bar_ratio_full_nor, R.mipmap.bar_ratio_full_sel),
    )
    private var flash = listOf(
        BarItem(FlashState.AUTO, R.mipmap.bar_flash_auto_nor, R.mipmap.bar_flash_auto_sel),
        BarItem(FlashState.ON, R.mipmap.bar_flash_on_nor, R.mipmap.bar_flash_on_sel),
        BarItem(FlashState.OFF, R.mipmap.bar_flash_off_nor, R.mipmap.bar_flash_off_sel, true),
    )
    /**
     * The timer states carry their delay in seconds, and None carries 0.
     */
    private var countTime = listOf(
        BarItem(CountTimeState.None, R.mipmap.bar_time_off_nor, R.mipmap.bar_time_off_sel, true),
        BarItem(CountTimeState.DELAY_3, R.mipmap.bar_time_3_nor, R.mipmap.bar_time_3_sel),
        BarItem(CountTimeState.DELAY_5, R.mipmap.bar_time_5_nor, R.mipmap.bar_time_5_sel),
        BarItem(CountTimeState.DELAY_10, R.mipmap.bar_time_10_nor, R.mipmap.bar_time_10_sel),
    )
    private var lines = listOf(
        BarItem(AuxiliaryLineState.None, R.mipmap.bar_line_none_nor, R.mipmap.bar_line_none_sel, true),
        BarItem(AuxiliaryLineState.LINE_1, R.mipmap.bar_line_1_nor, R.mipmap.bar_line_1_sel),
        BarItem(AuxiliaryLineState.LINE_2, R.mipmap.bar_line_2_nor, R.mipmap.bar_line_2_sel),
        BarItem(AuxiliaryLineState.LINE_3, R.mipmap.bar_line_3_nor, R.mipmap.bar_line_3_sel),
        BarItem(AuxiliaryLineState.LINE_4, R.mipmap.bar_line_4_nor, R.mipmap.bar_line_4_sel),
    )
    private var water = listOf(
        BarItem(WaterState.None, R.mipmap.bar_water_none_nor, R.mipmap.bar_water_none_sel, true),
        BarItem(WaterState.DATE, R.mipmap.bar_water_date_nor, R.mipmap.bar_water_date_sel),
        BarItem(WaterState.LOCATION, R.mipmap.bar_water_location_nor, R.mipmap.bar_water_location_sel),
    )
    /**
     * Starts as the back camera. Only the switch button changes it, and each tap emits the new
     * side.
     */
    private var lens = CSwitch.BACK
    /**
     * Does nothing until setCheckLocationPermission replaces it. choose calls it whenever the
     * watermark is set to location.
     */
    private var checkLocationPermission: () -> Unit = {}
    private val adapter = CameraBarAdapter()

    init {
        // The row starts hidden and opens only through open. Every control reuses this row and
        // this adapter.
        binding.rvBarOptions.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvBarOptions.adapter = adapter
        binding.rvBarOptions.hide()
        // The middle argument is ignored. Only the chosen state and the list it came from are
        // passed on.
        adapter.onItemClick = { state, _, list -> choose(state, list) }
        binding.tvBarRatio.setOnClickListener { open(screenRatio) }
        binding.tvBarFlash.setOnClickListener { open(flash) }
        binding.tvBarTime.setOnClickListener { open(countTime) }
        binding.tvBarLine.setOnClickListener { open(lines) }
        binding.tvBarWater.setOnClickListener { open(water) }
        binding.tvBarSwitch.setOnClickListener {
            lens = if (lens == CSwitch.BACK) CSwitch.FRONT else CSwitch.BACK
            actions.tryEmit(CameraUiAction.SwitchCamera(lens))
        }
    }

    /** Shows a control's row of choices, or closes it when it is open. */
    private fun open(items: List<BarItem>) {
        // This is an identity check, not equality. The row closes only when the very list already
        // in the adapter is tapped again. Tapping another control while a row is open swaps the
        // contents instead.
        if (binding.rvBarOptions.visibility == View.VISIBLE && adapter.mList === items) {
            binding.rvBarOptions.hide()
            return
        }
        adapter.setList(items)
        binding.rvBarOptions.show()
    }

    /**
     * The returned list is stored into the field of the state's control. The next open of that
     * control then shows it, and the identity check in open matches it.
     */
    private fun choose(state: Any, list: List<BarItem>) {
        when (state) {
            is RatioState -> screenRatio = list
            is FlashState -> flash = list
            is CountTimeState -> countTime = list
            is AuxiliaryLineState -> lines = list
            is WaterState -> water = list
        }
        adapter.setList(list)
        // The permission check runs before the location action is emitted. It runs on every choice
        // of location, even when location was already chosen.
        if (state == WaterState.LOCATION) checkLocationPermission()
        // A state outside the five kinds emits nothing, though the row has already been refreshed.
        val action = when (state) {
            is RatioState -> CameraUiAction.SelectCameraRatio(state)
            is FlashState -> CameraUiAction.SelectCameraFlash(state)
            is CountTimeState -> CameraUiAction.SelectCameraCountTime(state)
            is AuxiliaryLineState -> CameraUiAction.SelectCameraAuxiliaryLine(state)
            is WaterState -> CameraUiAction.SelectCameraWater(state)
            else -> return
        }
        actions.tryEmit(action)
    }

    /** Turns the bar's icons with the device. */
    fun screenChanged(isPortrait: Boolean, degrees: Float) {
        // The adapter keeps the orientation and angle for rebinding. notifyDataSetChanged makes
        // every visible option icon pick them up.
        adapter.isPortrait = isPortrait
        adapter.degrees = degrees
        adapter.notifyDataSetChanged()
        // degrees is an absolute target, so a repeat call with the same angle leaves the children
        // still. Each turn animates over 200 ms.
        for (i in 0 until binding.llTopBar.childCount) {
            binding.llTopBar.getChildAt(i).animate().rotation(degrees).setDuration(200)
        }
    }

    /**
     * Hiding the bar also closes any open row, so the row never shows without its bar.
     */
    fun hideTopScreen() {
        binding.llTopBar.hide()
        binding.rvBarOptions.hide()
    }

    /**
     * Only the bar comes back. The row stays closed until a control is tapped.
     */
    fun showTopScreen() {
        binding.llTopBar.show()
    }

    fun enableAll(enable: Boolean) {
        // A disabled child gets no clicks, so no row opens and the switch emits nothing until the
        // bar is enabled again.
        for (i in 0 until binding.llTopBar.childCount) binding.llTopBar.getChildAt(i).isEnabled = enable
        binding.rvBarOptions.isEnabled = enable
    }

    fun setCheckLocationPermission(check: () -> Unit) {
        checkLocationPermission = check
    }
}
