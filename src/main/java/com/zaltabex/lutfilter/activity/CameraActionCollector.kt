/*
 * Dispatches each CameraUiAction chosen in the camera UI. Camera switching goes straight to the
 * activity's camera loader, and flash, ratio, countdown, auxiliary-line and watermark choices are
 * handed to the view model. Flash and countdown choices also pop up a state tip.
 */
package com.zaltabex.lutfilter.activity

import android.view.ViewGroup
import com.zaltabex.lutfilter.camera.ui.model.CameraUiAction
import com.zaltabex.lutfilter.camera.utils.CameraStateLayoutUtils

class CameraActionCollector(private val activity: LutCameraFilterActivity) {
    suspend operator fun invoke(action: CameraUiAction) {
        when (action) {
            is CameraUiAction.SwitchCamera -> {
                // The safe call makes this a no-op while mCameraLoader is still null.
                activity.mCameraLoader?.switchCamera()
            }

            is CameraUiAction.SelectCameraFlash -> {
                // The view model is updated before the activity's flash display, so both hold
                // action.state before the tip appears.
                activity.vm.switchFlash(action.state)
                activity.changeFlashState(action.state)
                // The tip shows only if mCameraTipView exists. Its vertical position is layout2's
                // top margin plus half its height, the vertical centre of layout2. For example,
                // margin 40 and height 120 give 100. If the params are not MarginLayoutParams, the
                // margin counts as 0.
                activity.mCameraTipView?.let {
                    with(CameraStateLayoutUtils) { activity.showCameraStateTipView(
                        it,
                        ((activity.binding.layout2.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0) + (activity.binding.layout2.layoutParams.height / 2),
                        action.state
                    ) }
                }
            }

            is CameraUiAction.SelectCameraRatio -> {
                activity.vm.changeRatioSize(
                    activity.cameraSize,
                    action.state
                )

            }

            is CameraUiAction.SelectCameraCountTime -> {
                // Countdown has no activity-side display to update, unlike flash. Only the view
                // model changes before the same centred tip is shown.
                activity.vm.changeCountTimeState(action.state)

                activity.mCameraTipView?.let {
                    with(CameraStateLayoutUtils) { activity.showCameraStateTipView(
                        it,
                        ((activity.binding.layout2.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0) + (activity.binding.layout2.layoutParams.height / 2),
                        action.state
                    ) }
                }
            }

            is CameraUiAction.SelectCameraAuxiliaryLine -> {
                // This and the watermark branch only update the view model. Any visible change is
                // left to observers of its state.
                activity.vm.changeAuxiliaryLineState(action.state)
            }

            is CameraUiAction.SelectCameraWater -> {
                activity.vm.changeWaterState(action.state)
            }
        }
    }
}
