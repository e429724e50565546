/*
 * Turns camera flash and countdown settings into an entity pairing a drawable resource id with a
 * fixed Chinese text, one entity per known state. Both converters live in the companion object, so
 * callers need no instance. Each is a plain when lookup that builds a fresh entity on every call
 * and returns null for any state it has no branch for.
 */
package com.zaltabex.lutfilter.camera.entity

import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.camera.ui.model.CountTimeState
import com.zaltabex.lutfilter.camera.ui.model.FlashState

data class CameraChangeStateEntity(
    val resId: Int,
    val desc: String
) {
    companion object {
        /**
         * Covers AUTO, ON and OFF; any other FlashState value falls to the else branch and yields
         * null, so callers must handle a missing result.
         */
        fun flashStateToDesc(state: FlashState): CameraChangeStateEntity? {
            return when (state) {
                FlashState.AUTO -> {
                    CameraChangeStateEntity(
                        R.mipmap.icon_tip_sgd_zidong,
                        "自动模式",
                    )
                }
                FlashState.ON -> {
                    CameraChangeStateEntity(
                        R.mipmap.icon_tip_sgd_changliang,
                        "闪光已打开",
                    )
                }
                FlashState.OFF -> {
                    CameraChangeStateEntity(
                        R.mipmap.icon_tip_sgd_buliang,
                        "闪光已关闭",
                    )
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Same pattern for the countdown: None and the 3, 5 and 10 second delays each get their
         * own icon, and any other value returns null.
         */
        fun countTimeStateToDesc(state: CountTimeState): CameraChangeStateEntity? {
            return when (state) {
                CountTimeState.None -> {
                    CameraChangeStateEntity(
                        R.mipmap.icon_tip_time,
                        "倒计时未开启",
                    )
                }
                CountTimeState.DELAY_3 -> {
                    CameraChangeStateEntity(
                        R.mipmap.icon_tip_time_3s_nor,
                        "3s倒计时开启",
                    )
                }
                CountTimeState.DELAY_5 -> {
                    CameraChangeStateEntity(
                        R.mipmap.icon_tip_time_5s_nor,
                        "5s倒计时开启",
                    )
                }
                CountTimeState.DELAY_10 -> {
                    CameraChangeStateEntity(
                        R.mipmap.icon_tip_time_10s_nor,
                        "10s倒计时开启",
                    )
                }
                else -> {
                    null
                }
            }
        }
    }
}
