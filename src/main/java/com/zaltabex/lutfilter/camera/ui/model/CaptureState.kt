package com.zaltabex.lutfilter.camera.ui.model

import java.io.File

/**
 * 拍照状态
 */
sealed class CaptureState {

    /**
     * 拍照已准备好
     */
    object CaptureReady : CaptureState()

    /**
     * 拍照未准备好
     */
    object CaptureNotReady : CaptureState()

    /**
     * 拍照已完成
     */
    data class CaptureFinished(val file: File) : CaptureState()

    /**
     * 拍照失败
     */
    data class CaptureFailed(val exception: Exception) : CaptureState()

    /**
     * 拍照开始
     */
    data class CaptureStarted(val waterState: WaterState) : CaptureState()

}
