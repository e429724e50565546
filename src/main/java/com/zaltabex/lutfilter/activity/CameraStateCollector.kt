/*
 * Resizes the preview once the camera reports READY. The UI state's ratio selects one of the
 * width/height pairs held in activity.cameraSize, which goes to changeSize. Then the GPU image
 * view receives the same ratio. Other camera states leave the layout untouched.
 */
package com.zaltabex.lutfilter.activity

import com.zaltabex.lutfilter.camera.ui.model.CameraState
import com.zaltabex.lutfilter.camera.ui.model.CameraUiState
import com.zaltabex.lutfilter.camera.ui.model.RatioState

class CameraStateCollector(private val activity: LutCameraFilterActivity) {
    suspend operator fun invoke(cameraState: CameraUiState) {
        when (cameraState.cameraState) {
            CameraState.READY -> {
                // Each ratio uses its own precomputed pair, for example RATIO_3_4 takes w_3_4 and
                // h_3_4 and RATIO_ALL takes the full pair. An unlisted ratio skips the resize.
                when (cameraState.cameraRatio) {
                    RatioState.RATIO_1_1 -> {
                        activity.changeSize(
                            activity.cameraSize.w_1_1,
                            activity.cameraSize.h_1_1
                        )
                    }

                    RatioState.RATIO_3_4 -> {
                        activity.changeSize(
                            activity.cameraSize.w_3_4,
                            activity.cameraSize.h_3_4
                        )
                    }

                    RatioState.RATIO_9_16 -> {
                        activity.changeSize(
                            activity.cameraSize.w_9_16,
                            activity.cameraSize.h_9_16
                        )
                    }

                    RatioState.RATIO_ALL -> {
                        activity.changeSize(
                            activity.cameraSize.w_full,
                            activity.cameraSize.h_full
                        )
                    }

                    else -> {}
                }
                // Runs after the resize for every ratio, including unmatched ones, so gpuimage
                // gets the current ratio whenever the camera is READY.
                activity.binding.gpuimage.changeRatioState(cameraState.cameraRatio)
            }

            else -> {

            }
        }


    }
}
