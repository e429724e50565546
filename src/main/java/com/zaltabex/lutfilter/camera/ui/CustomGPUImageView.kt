/*
 * Extends the GPUImage view so its content is clipped to a rounded rectangle whose corner radius
 * and side margins follow the chosen aspect ratio. changeRatioState sets the margins and radius
 * and requests a redraw. dispatchDraw applies the clip before the children draw.
 */
package com.zaltabex.lutfilter.camera.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.amazonaws.mobile.auth.core.signin.ui.DisplayUtils
import com.zaltabex.lutfilter.camera.ui.model.RatioState

import jp.co.cyberagent.android.gpuimage.GPUImageView

class CustomGPUImageView : GPUImageView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private var mRadiusSize: Float = 0.0f

    fun changeRatioState(state: RatioState) {
        // The cast requires the parent's layout params to be FrameLayout.LayoutParams; any other
        // type throws here.
        val params = layoutParams as FrameLayout.LayoutParams
        when (state) {
            RatioState.RATIO_1_1, RatioState.RATIO_3_4, RatioState.RATIO_9_16 -> {
                params.leftMargin = DisplayUtils.dp(16)
                params.rightMargin = DisplayUtils.dp(16)
                mRadiusSize = 16f
            }

            RatioState.RATIO_ALL -> {
                params.leftMargin = 0
                params.rightMargin = 0
                mRadiusSize = 0f
            }
        }
        // Reassigning layoutParams triggers a layout request, so the new margins take effect.
        layoutParams = params
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val path = Path()
        val f = RectF(
            0f, 0f, width.toFloat(), height.toFloat()
        )
        path.addRoundRect(f, mRadiusSize, mRadiusSize, Path.Direction.CW)
        // With a radius of 0 the path covers the full bounds, so in RATIO_ALL the clip removes
        // nothing.
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
    }
}
