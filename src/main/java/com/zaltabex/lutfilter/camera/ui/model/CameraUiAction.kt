package com.zaltabex.lutfilter.camera.ui.model

/**
 * 相机的意图
 */
sealed class CameraUiAction {

    /**
     * 选择了水印
     */
    data class SelectCameraWater(val state: WaterState) : CameraUiAction()

    /**
     * 选择了辅助线
     */
    data class SelectCameraAuxiliaryLine(val state: AuxiliaryLineState) : CameraUiAction()

    /**
     * 选择了倒计时
     */
    data class SelectCameraCountTime(val state: CountTimeState) : CameraUiAction()

    /**
     * 选择了比例
     */
    data class SelectCameraRatio(val state: RatioState) : CameraUiAction()

    /**
     * 选择了闪光灯
     */
    data class SelectCameraFlash(val state: FlashState) : CameraUiAction()

    /**
     * 改变相机
     */
    data class SwitchCamera(val state: CSwitch) : CameraUiAction()

}
