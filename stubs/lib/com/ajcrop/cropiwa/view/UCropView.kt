// Stand-in for the cropiwa crop view (com.ajcrop.cropiwa, not served by any registry): the picture
// with a crop frame of the target ratio, the largest that fits, centred; a drag moves the frame,
// and cropImage cuts that part out.
package com.ajcrop.cropiwa.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

class UCropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val cropImageView = CropImageView(context)
    val overlayView = OverlayView(context)

    init {
        addView(cropImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        overlayView.cropView = cropImageView
    }

    class OverlayView(context: Context) : android.view.View(context) {
        internal var cropView: CropImageView? = null
        private var showGrid = true
        private val border = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 4f }

        fun setShowCropGrid(show: Boolean) {
            showGrid = show
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            cropView?.frameOnView()?.let { frame ->
                canvas.drawRect(frame, border)
                if (showGrid) for (i in 1..2) {
                    canvas.drawLine(frame.left + frame.width() * i / 3, frame.top, frame.left + frame.width() * i / 3, frame.bottom, border)
                    canvas.drawLine(frame.left, frame.top + frame.height() * i / 3, frame.right, frame.top + frame.height() * i / 3, border)
                }
            }
        }
    }

    class CropImageView(context: Context) : AppCompatImageView(context) {
        private var bitmap: Bitmap? = null
        private var ratio = 1f
        private var maxX = Int.MAX_VALUE
        private var maxY = Int.MAX_VALUE
        /** The frame in the picture's pixels. */
        private val frame = RectF()
        private var lastX = 0f
        private var lastY = 0f

        init {
            scaleType = ScaleType.FIT_CENTER
        }

        override fun setImageBitmap(bm: Bitmap?) {
            bitmap = bm
            super.setImageBitmap(bm)
            fitFrame()
        }

        fun setTargetAspectRatio(ratio: Float) {
            this.ratio = ratio
            fitFrame()
        }

        fun setMaxResultImageSizeX(size: Int) {
            maxX = size
        }

        fun setMaxResultImageSizeY(size: Int) {
            maxY = size
        }

        private fun fitFrame() {
            val bm = bitmap ?: return
            var w = bm.width.toFloat()
            var h = w / ratio
            if (h > bm.height) {
                h = bm.height.toFloat()
                w = h * ratio
            }
            frame.set((bm.width - w) / 2, (bm.height - h) / 2, (bm.width + w) / 2, (bm.height + h) / 2)
            (parent as? UCropView)?.overlayView?.invalidate()
        }

        private fun scale(): Float = bitmap?.let { minOf(width.toFloat() / it.width, height.toFloat() / it.height) } ?: 1f

        internal fun frameOnView(): RectF? {
            val bm = bitmap ?: return null
            val s = scale()
            val left = (width - bm.width * s) / 2
            val top = (height - bm.height * s) / 2
            return RectF(left + frame.left * s, top + frame.top * s, left + frame.right * s, top + frame.bottom * s)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val bm = bitmap ?: return false
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                val s = scale()
                val dx = ((event.x - lastX) / s).coerceIn(-frame.left, bm.width - frame.right)
                val dy = ((event.y - lastY) / s).coerceIn(-frame.top, bm.height - frame.bottom)
                frame.offset(dx, dy)
                (parent as? UCropView)?.overlayView?.invalidate()
            }
            lastX = event.x
            lastY = event.y
            return true
        }

        /** The part of the picture inside the frame, no larger than the maximum result size. */
        fun cropImage(): Bitmap? {
            val bm = bitmap ?: return null
            val cut = Bitmap.createBitmap(bm, frame.left.toInt(), frame.top.toInt(),
                frame.width().toInt().coerceAtLeast(1), frame.height().toInt().coerceAtLeast(1))
            val s = minOf(1f, maxX.toFloat() / cut.width, maxY.toFloat() / cut.height)
            return if (s < 1f) Bitmap.createScaledBitmap(cut, (cut.width * s).toInt(), (cut.height * s).toInt(), true) else cut
        }
    }
}
