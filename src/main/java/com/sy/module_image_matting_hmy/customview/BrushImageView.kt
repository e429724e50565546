/*
 * Builds the brush mark in view coordinates and turns it into a mask in picture pixels.
 * setEditBitmap must come first, because touches are ignored while bitmapWidth is 0.
 * exchangeBrushType picks the tool and width and clears the mark. onTouchEvent extends path and
 * redraws it with the mark paint, and on each lift mask() maps path onto the picture.
 */
package com.sy.module_image_matting_hmy.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IntDef

/**
 * The eraser brush's drawing layer over the picture. Its three tools mark what to remove: 1 smears
 * a stroke, 2 taps a dot, 3 encircles an area. When the finger lifts, the mark becomes a mask the
 * picture's size (white where marked) for [BrushResultListener.onMaskData]. Tool 0 draws nothing.
 */
class BrushImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(0, 1, 2, 3)
    annotation class BrushType

    fun interface BrushResultListener {
        fun onMaskData(maskBitmap: Bitmap)
    }

    @BrushType
    private var brushType = 0
    /**
     * The stroke width in view pixels. exchangeBrushType keeps it at least 1, and mask()
     * multiplies it by the picture's scale.
     */
    private var brushSize = 20
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    /**
     * Where the picture lies in this view; mask() uses its left, top and width to map the path
     * onto the picture's pixels.
     */
    private val shown = RectF()
    private val path = Path()
    private var listener: BrushResultListener? = null
    private val mark = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Alpha 128 lets the picture show through the mark.
        color = Color.argb(128, 143, 0, 254)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /** The picture being edited, shown in [rect] of this view. */
    fun setEditBitmap(bitmap: Bitmap, rect: RectF) {
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        shown.set(rect)
        // Centres the rect in this view and keeps its size; width and height are 0 before layout.
        // Example: in a 1080x1500 view, a 1080x810 rect gets left 0 and top 345.
        shown.offsetTo((width - rect.width()) / 2, (height - rect.height()) / 2)
    }

    fun exchangeBrushType(@BrushType type: Int, sizePx: Int) {
        brushType = type
        brushSize = sizePx.coerceAtLeast(1)
        clearDraw()
    }

    fun clearDraw() {
        path.reset()
        invalidate()
    }

    fun setOnBrushResultListener(listener: BrushResultListener) {
        this.listener = listener
    }

    private fun style(paint: Paint) = paint.apply {
        // Tool 3 fills the encircled area. Tools 1 and 2 stroke, so tool 2's circle of radius
        // brushSize/2, drawn at width brushSize, becomes a solid dot: with brushSize 20, a dot 40
        // px wide.
        style = if (brushType == 3) Paint.Style.FILL else Paint.Style.STROKE
        strokeWidth = brushSize.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, style(mark))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the touch reach the views below.
        if (brushType == 0 || bitmapWidth == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.reset()
                path.moveTo(event.x, event.y)
                if (brushType == 2) path.addCircle(event.x, event.y, brushSize / 2f, Path.Direction.CW)
            }
            // Tool 2 ignores movement, so the dot stays where the finger went down.
            MotionEvent.ACTION_MOVE -> if (brushType != 2) path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                // Closing joins the last point back to the first, so the fill covers the encircled
                // area.
                if (brushType == 3) path.close()
                // One mask is sent per lift. A cancelled gesture sends none, because ACTION_CANCEL
                // is not handled.
                listener?.onMaskData(mask())
            }
        }
        invalidate()
        return true
    }

    /** The mark, moved from the view onto the picture's pixels. */
    private fun mask(): Bitmap {
        val mask = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        // One factor serves both axes on the assumption that shown keeps the picture's ratio; a
        // 1080-wide picture shown 540 wide gives a scale of 2.
        val scale = bitmapWidth / shown.width()
        val onPicture = Path(path).apply {
            // The path is translated, then scaled: the view point (shown.left+10, shown.top+5)
            // becomes picture pixel (20, 10) at scale 2.
            transform(Matrix().apply { postTranslate(-shown.left, -shown.top); postScale(scale, scale) })
        }
        val white = style(Paint(Paint.ANTI_ALIAS_FLAG)).apply {
            color = Color.WHITE
            // The stroke widens by the same factor, so the mask covers what the user saw: 20 view
            // pixels become 40 picture pixels.
            strokeWidth *= scale
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        Canvas(mask).apply {
            // Black marks the pixels that were not marked; only the marked pixels are white.
            drawColor(Color.BLACK)
            drawPath(onPicture, white)
        }
        return mask
    }
}
