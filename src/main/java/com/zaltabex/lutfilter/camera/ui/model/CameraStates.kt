package com.zaltabex.lutfilter.camera.ui.model

/** 闪光灯 */
enum class FlashState { AUTO, ON, OFF }

/** 倒计时, with its delay in seconds */
enum class CountTimeState(val seconds: Int) { None(0), DELAY_3(3), DELAY_5(5), DELAY_10(10) }

/** 画面比例 */
enum class RatioState { RATIO_1_1, RATIO_3_4, RATIO_9_16, RATIO_ALL }

/** 水印 */
enum class WaterState { None, DATE, LOCATION }

/** 辅助线 */
enum class AuxiliaryLineState { None, LINE_1, LINE_2, LINE_3, LINE_4 }

/** 相机状态 */
enum class CameraState { NOT_READY, READY }

/** 前后摄像头 */
enum class CSwitch { BACK, FRONT }

/** One choice of the top bar: its state and its icon, plain and selected. */
data class BarItem(val typeMode: Any, val cover_def: Int, val cover_sel: Int, val selected: Boolean = false)
