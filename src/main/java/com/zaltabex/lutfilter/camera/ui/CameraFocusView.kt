/*
 * Draws a square focus frame centred on the last touch point. When exposure compensation is
 * enabled, it also draws a vertical slider beside the frame and turns the knob's height into a
 * compensation value. setXY tests the touch against the area around the slider to decide whether
 * the touch starts a new focus point or only moves the knob. onDraw rebuilds the rectangles from
 * the stored position, clamps the knob, and reports the computed value through
 * changeExposureCompensation.
 */
package com.zaltabex.lutfilter.camera.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.zaltabex.libbasecoreui.constants.AppConfigInfo

class CameraFocusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val focusPaint by lazy {
        Paint().apply {
            strokeWidth = 8f
            style = Paint.Style.STROKE
            color = Color.WHITE
        }
    }
    private val touchAreaPaint by lazy {
        Paint().apply {
            strokeWidth = 4f
            style = Paint.Style.STROKE
            color = Color.RED
        }
    }
    private val exposurePaint by lazy {
        Paint().apply {
            strokeWidth = 4f
            style = Paint.Style.FILL_AND_STROKE
            color = Color.parseColor("#E0E000")
        }
    }
    /**
     * Side length of the square frame, 100dp converted to pixels; mWidth and mHeight both take
     * this value.
     */
    private val dp100 = ConvertUtils.dp2px(100f).toFloat()

    var changeExposureCompensation: (Int) -> Unit = {}

    private var exposureMax = 0
    private var exposureMin = 0
    private var exposureEnable = false
    private val mWidth = dp100
    private val mHeight = mWidth
    private var moveX = 0
    private var moveY = 0
    private var circleY = 0

    private var focusRect = RectF()
    private var exposureBarRect = RectF()
    private var exposureTouchRect = RectF()

    /**
     * The hit area is a 100px-wide band centred on the frame's right edge, reaching 100px above
     * and below the frame. It is recomputed from the current moveX and moveY, so it follows the
     * frame.
     */
    fun touchInView(x: Int, y: Int): Boolean {
        exposureTouchRect.apply {
            left = moveX.toFloat() + mWidth / 2 - 50
            top = moveY.toFloat() - mHeight / 2 - 100
            right = moveX + mWidth / 2 + 50
            bottom = moveY + mHeight / 2 + 100
        }
        return exposureTouchRect.contains(x.toFloat(), y.toFloat())
    }

    fun setXY(x: Int, y: Int) {
        // A touch inside that band only moves the knob; a touch anywhere else moves the frame and
        // puts the knob at the touch height.
        if (touchInView(x, y)) {
            circleY = y
        } else {
            moveX = x
            moveY = y
            circleY = y
        }
        invalidate()
    }

    fun setExposureCompensation(enable: Boolean, max: Int, min: Int) {
        exposureEnable = enable
        exposureMax = max
        exposureMin = min
        if (enable) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        focusRect.apply {
            left = moveX.toFloat() - mWidth / 2
            top = moveY.toFloat() - mHeight / 2
            right = moveX + mWidth / 2
            bottom = moveY + mHeight / 2
        }
        exposureBarRect.apply {
            left = moveX + mWidth / 2 + 10f
            top = moveY.toFloat() - mHeight / 2
            right = moveX + mWidth / 2 + 20f
            bottom = moveY + mHeight / 2
        }

        if (AppConfigInfo.APP_DEBUG) {
            exposureTouchRect.apply {
                left = moveX.toFloat() + mWidth / 2 - 50
                top = moveY.toFloat() - mHeight / 2 - 100
                right = moveX + mWidth / 2 + 50
                bottom = moveY + mHeight / 2 + 100
            }
            canvas.drawRect(exposureTouchRect, touchAreaPaint)
        }
        // The local copy of the knob height is clamped to the bar's vertical extent; the stored
        // circleY field stays unclamped.
        var circleY = circleY.toFloat()
        if (circleY < exposureBarRect.top) {
            circleY = exposureBarRect.top
        }
        if (circleY > exposureBarRect.bottom) {
            circleY = exposureBarRect.bottom
        }
        canvas.drawRect(focusRect, focusPaint)

        if (exposureEnable) {
            canvas.drawRect(exposureBarRect, exposurePaint)
            canvas.drawCircle(moveX + mWidth / 2 + 15f, circleY, 10f, exposurePaint)

            val h = exposureBarRect.bottom - exposureBarRect.top
            val h2 = exposureBarRect.bottom - circleY
            val absH = Math.abs(exposureMax) + Math.abs(exposureMin)
            // Example: max 6 and min -6 give absH 12. A knob three quarters of the way up the bar
            // gives 0.75 × 12 = 9, then 9 − 6 = 3. Truncation to Int and the clamps below keep the
            // result within min..max.
            var progress = ((h2 * absH) / h).toInt()
            progress -= (absH / 2)
            if (progress > exposureMax) {
                progress = exposureMax
            }
            if (progress < exposureMin) {
                progress = exposureMin
            }
            // Invoked on every draw while enabled, not only when the knob moves.
            changeExposureCompensation(progress)
        }
    }
}
