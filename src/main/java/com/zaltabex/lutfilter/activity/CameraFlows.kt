/*
 * Each collect function suspends until its flow completes or its coroutine is cancelled, so each
 * one needs a coroutine of its own. A collector object is made once per call and invoked with
 * every emitted value. The watermark action turns the label's current drawing into the bitmap kept
 * in the view model.
 */
package com.zaltabex.lutfilter.activity

import android.widget.TextView
import androidx.core.view.drawToBitmap
import java.text.SimpleDateFormat
import java.util.Locale

// The camera screen's state flows, each handed to its collector, and the watermark actions.

/** The date watermark's format, e.g. 2026.12.16 15:20. */
internal fun defaultFormat() = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())

internal suspend fun LutCameraFilterActivity.collectCameraUiState() {
    val collector = CameraStateCollector(this)
    vm.cameraUiState.collect { collector(it) }
}

internal suspend fun LutCameraFilterActivity.collectCaptureState() {
    val collector = CaptureStateCollector(this)
    vm.captureState.collect { collector(it) }
}

internal suspend fun LutCameraFilterActivity.collectWaterState() {
    val collector = WaterStateCollector(this)
    vm.waterState.collect { collector(it) }
}

internal suspend fun LutCameraFilterActivity.collectAuxiliaryLineState() {
    val collector = AuxiliaryLineCollector(this)
    vm.auxiliaryLineState.collect { collector(it) }
}

internal suspend fun LutCameraFilterActivity.collectCameraActions() {
    val collector = CameraActionCollector(this)
    cameraExtensionsScreen.actions.collect { collector(it) }
}

/** Draws the laid-out watermark label for the next capture. */
internal class WaterLaidOutAction(
    private val activity: LutCameraFilterActivity,
    private val label: TextView
) : () -> Unit {
    override fun invoke() {
        // drawToBitmap throws if the label has not been laid out yet, so this must run after
        // layout.
        activity.vm.waterBitmap.value = label.drawToBitmap()
    }
}
