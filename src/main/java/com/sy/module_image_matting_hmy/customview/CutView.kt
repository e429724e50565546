/*
 * Keeps the crop frame in the shown photo's pixels. setVideoWH and setMargin give the photo's size
 * and its offset in this view. setRateMode fits and centres the frame, and must follow setVideoWH
 * because it reads the stored size. onTouchEvent moves or resizes the frame inside the photo, and
 * onDraw shifts it by the offset and shades everything outside it.
 */
package com.sy.module_image_matting_hmy.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.sy.module_image_matting_hmy.constants.CutType

/**
 * The crop frame over the shown photo. The frame keeps the chosen ratio at the largest size that
 * fits the photo, and can be dragged over it; in free mode a drag near its bottom-right corner
 * resizes it.
 */
class CutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var photoWidth = 0
    private var photoHeight = 0
    /**
     * The photo's offset within this view, set by setMargin. Touch points are shifted by it into
     * frame coordinates, and onDraw shifts the frame back by it.
     */
    private var left = 0f
    private var top = 0f
    private var cutType = CutType.CUT_ORIGIN
    private val frame = RectF()
    private var lastX = 0f
    private var lastY = 0f
    private var resizing = false
    private val shade = Paint().apply { color = Color.parseColor("#99000000") }
    private val border = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 4f }

    /** The photo's shown size, in pixels. */
    fun setVideoWH(width: Int, height: Int) {
        photoWidth = width
        photoHeight = height
    }

    /** Where the shown photo lies in this view. */
    fun setMargin(left: Float, top: Float, right: Float, bottom: Float) {
        this.left = left
        this.top = top
    }

    fun setRateMode(type: CutType) {
        cutType = type
        val ratio = when (type) {
            // Origin and free use the photo's own ratio, so the frame starts as the whole photo.
            CutType.CUT_ORIGIN, CutType.CUT_FREE -> photoWidth.toFloat() / photoHeight
            CutType.CUT_1_1 -> 1f
            CutType.CUT_1_2 -> 1f / 2
            CutType.CUT_9_16 -> 9f / 16
            CutType.CUT_16_9 -> 16f / 9
            CutType.CUT_1_3 -> 1f / 3
            CutType.CUT_2_3 -> 2f / 3
        }
        // Fits by width first and falls back to height. Example: a 1000x800 photo at 9:16 gives h
        // 1777.8, which is over 800, so h becomes 800 and w 450, and the frame is (275, 0, 725,
        // 800).
        var w = photoWidth.toFloat()
        var h = w / ratio
        if (h > photoHeight) {
            h = photoHeight.toFloat()
            w = h * ratio
        }
        frame.set((photoWidth - w) / 2, (photoHeight - h) / 2, (photoWidth + w) / 2, (photoHeight + h) / 2)
        invalidate()
    }

    /** The frame over the shown photo, in the photo's shown pixels. */
    fun getCutRect(): RectF = RectF(frame)

    override fun onDraw(canvas: Canvas) {
        val shown = RectF(frame).apply { offset(this@CutView.left, this@CutView.top) }
        canvas.drawRect(0f, 0f, width.toFloat(), shown.top, shade)
        canvas.drawRect(0f, shown.bottom, width.toFloat(), height.toFloat(), shade)
        canvas.drawRect(0f, shown.top, shown.left, shown.bottom, shade)
        canvas.drawRect(shown.right, shown.top, width.toFloat(), shown.bottom, shade)
        canvas.drawRect(shown, border)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x - left
        val y = event.y - top
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A resize starts only in free mode and only within 60 px of the frame's
                // bottom-right corner; any other drag moves the frame, for the whole gesture.
                resizing = cutType == CutType.CUT_FREE && Math.hypot((x - frame.right).toDouble(), (y - frame.bottom).toDouble()) < 60
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                if (resizing) {
                    // Resizing moves only right and bottom; each side stays at least 40 px and
                    // inside the photo.
                    frame.right = (frame.right + dx).coerceIn(frame.left + 40, photoWidth.toFloat())
                    frame.bottom = (frame.bottom + dy).coerceIn(frame.top + 40, photoHeight.toFloat())
                } else {
                    // The shift is clamped so the frame stays inside the photo: with the frame's
                    // left at 10 and dx of -30, it moves only 10.
                    frame.offset(dx.coerceIn(-frame.left, photoWidth - frame.right), dy.coerceIn(-frame.top, photoHeight - frame.bottom))
                }
                invalidate()
            }
        }
        // Saved on every event, so the first MOVE measures from the DOWN point.
        lastX = x
        lastY = y
        return true
    }
}
