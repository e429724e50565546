/*
 * Reacts to each stage of a photo capture. On start, it shows the date or location watermark view
 * chosen by the capture's WaterState and passes a WaterLaidOutAction for that view to
 * doReOnLaidOut. On finish, it waits, restores the shutter and related controls, and shows a
 * rounded thumbnail of the saved file. On failure, it toasts the exception and restores the same
 * controls. Ready and not-ready states need nothing here.
 */
package com.zaltabex.lutfilter.activity

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zaltabex.lutfilter.camera.ui.model.CaptureState
import com.zaltabex.lutfilter.camera.ui.model.WaterState
import com.zaltabex.lutfilter.extension.doReOnLaidOut
import com.zaltabex.lutfilter.extension.hide
import com.zaltabex.lutfilter.extension.show
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.delay

class CaptureStateCollector(private val activity: LutCameraFilterActivity) {
    suspend operator fun invoke(captureState: CaptureState) {
        when (captureState) {
            is CaptureState.CaptureStarted -> {
                //拍摄水印
                when (captureState.waterState) {
                    // Hiding the location view first means at most one watermark is visible. The
                    // time text comes from activity.timeFormat.
                    WaterState.DATE -> {
                        activity.binding.apply {
                            tvWaterLocal.visibility = View.GONE
                            tvWaterTime.visibility = View.VISIBLE
                            tvWaterTime.text = activity.timeFormat
                            tvWaterTime.doReOnLaidOut(
                                WaterLaidOutAction(
                                    activity,
                                    tvWaterTime
                                )
                            )
                        }
                    }

                    WaterState.LOCATION -> {
                        activity.binding.apply {
                            tvWaterTime.visibility = View.GONE
                            tvWaterLocal.visibility = View.VISIBLE
                            // A width of zero or less means the view has no laid-out size yet, as
                            // after being GONE. In that case the location is initialised through
                            // initLocal before the action is attached.
                            if (tvWaterLocal.width <= 0) {
                                activity.initLocal()
                                // Reassigns the text with one trailing space appended. Each
                                // capture that takes this branch adds another space.
                                tvWaterLocal.text = "${tvWaterLocal.text} "
                                tvWaterLocal.doReOnLaidOut(
                                    WaterLaidOutAction(
                                        activity,
                                        tvWaterLocal
                                    )
                                )
                            } else {
                                // A view that already has a width only needs the action attached
                                // again.
                                tvWaterLocal.doReOnLaidOut(
                                    WaterLaidOutAction(
                                        activity,
                                        tvWaterLocal
                                    )
                                )
                            }

                        }
                    }

                    // No watermark: both text views are hidden.
                    WaterState.None -> {
                        activity.binding.apply {
                            tvWaterLocal.visibility = View.GONE
                            tvWaterTime.visibility = View.GONE
                        }
                    }

                    else -> {

                    }
                }
            }

            is CaptureState.CaptureFinished -> {
                //延迟触发关闭效果
                delay(1500)
                // Runs only after the 1500 ms delay above. Until then this invoke does not return
                // and the controls stay as they were.
                activity.binding.apply {
                    pbPreviewLoading.hide()
                    ivPreview.show()
                    // Re-enabled so taps on the shutter and picConstraint start another capture.
                    cameraShutter.isEnabled = true
                    picConstraint.isEnabled = true
                }
                activity.cameraExtensionsScreen.apply {
                    enableAll(true)
                }

                // RoundedCorners clips the thumbnail with activity.circleRadius, given in pixels.
                Glide.with(activity)
                    .load(captureState.file)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(activity.circleRadius)))
                    .into(activity.binding.ivPreview)
                // The view's tag keeps the full path of the file shown as the thumbnail.
                activity.binding.ivPreview.tag = captureState.file.absolutePath
            }
            is CaptureState.CaptureFailed -> {
                // On failure the controls are restored, as on success, so another photo can be taken.
                ToastUtils.showLong(captureState.exception.toString())
                activity.binding.apply {
                    pbPreviewLoading.hide()
                    ivPreview.show()
                    cameraShutter.isEnabled = true
                    picConstraint.isEnabled = true
                }
                // Unlike success, no new thumbnail is loaded and the tag is unchanged, so
                // ivPreview keeps showing the previous photo.
                activity.cameraExtensionsScreen.enableAll(true)
            }

            CaptureState.CaptureNotReady,CaptureState.CaptureReady->{}
            else -> {}
        }
    }
}
