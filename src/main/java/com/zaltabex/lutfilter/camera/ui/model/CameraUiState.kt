package com.zaltabex.lutfilter.camera.ui.model

import androidx.camera.core.CameraSelector

/**
 * 相机的状态
 */
data class CameraUiState(
    val cameraState: CameraState = CameraState.NOT_READY, //相机状态
    val availableCameraLens: List<Int> = listOf(CameraSelector.LENS_FACING_BACK), //可用的相机镜头
    val cameraLens: Int = CameraSelector.LENS_FACING_BACK, //相机镜头
    val cameraRatio: RatioState = RatioState.RATIO_3_4, //相机比例
    val cameraFlash: FlashState = FlashState.OFF //相机闪光灯
)
