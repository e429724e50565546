/*
 * Shows an image inside a given rectangle and, in eraser mode, lets the finger wipe pixels from an
 * editable copy, keeping strokes for undo and redo. showImage or showCurrentImage sets the bitmap
 * and rectangle, then createEraserBitmap copies currentBitmap and calcMargin maps view coordinates
 * onto that copy. Touches draw with a CLEAR paint onto the copy; undo and redo rebuild it from a
 * fresh copy and replay the kept strokes. onDraw chooses the eraser copy, the source or the
 * current bitmap from isEraser and isShowSourceBitmap.
 */
package com.sy.module_image_matting_hmy.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.sy.module_image_matting_hmy.entity.DrawPathEntry

class PhotoEditView : View {
    /**
     * Destination in view coordinates for currentBitmap and eraserbitmap; sourceRectF is used only
     * for sourceBitmap.
     */
    private var showRectF = RectF()
    private var sourceRectF = RectF()
    var currentBitmap: Bitmap? = null
    var sourceBitmap: Bitmap? = null
    /**
     * Mutable ARGB_8888 copy of currentBitmap that strokes erase into; replaced by every
     * createEraserBitmap call.
     */
    var eraserbitmap: Bitmap? = null
    var isEraser = false
    private var calcLeftMargin = 0f
    private var calcTopMargin = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Stays null until createEraserBitmap runs with a non-null currentBitmap, and touches are
     * ignored until then.
     */
    private var paintCanvas: Canvas? = null//画布
    private var isShowSourceBitmap = true //是否只显示原图
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private lateinit var eraserPaint: Paint
    /**
     * Stroke width in pixels for new strokes; stored strokes keep their own width.
     */
    private var eraserSize = ConvertUtils.dp2px(5f)
    /**
     * Finished strokes in order; a new stroke clears redoPathList, and undo moves entries between
     * the two lists.
     */
    private val drawPathList = ArrayList<DrawPathEntry>() //画笔
    private val redoPathList = ArrayList<DrawPathEntry>() //画笔
    private var path = Path() //路径
    private var startX = 0f
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    fun initView() {
        setBackgroundColor(Color.TRANSPARENT)

        eraserPaint = Paint()
        eraserPaint.style = Paint.Style.STROKE//风格，描边
        eraserPaint.strokeWidth = eraserSize.toFloat()
        eraserPaint.color = Color.TRANSPARENT//画笔颜色
        eraserPaint.strokeCap = Paint.Cap.ROUND //线头形状为圆形
        eraserPaint.strokeJoin = Paint.Join.ROUND //结合处为圆弧
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) //选择mode
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h
        viewWidth = w
    }

    fun showImage(bitmap: Bitmap, rectF: RectF) {
        isShowSourceBitmap = true
        sourceRectF.set(rectF)
        sourceBitmap = bitmap
        showRectF.set(rectF)
        currentBitmap = bitmap

        createEraserBitmap()
        invalidate()
    }

    fun showCurrentImage(bitmap: Bitmap, rectF: RectF) {
        isShowSourceBitmap = false
        showRectF.set(rectF)
        currentBitmap = bitmap

        createEraserBitmap()
        invalidate()
    }

    fun createEraserBitmap() {
        currentBitmap?.let {
            eraserbitmap = it.copy(Bitmap.Config.ARGB_8888, true)
            // A new Canvas per copy means calcMargin's scale and translate apply once to it rather
            // than piling up.
            paintCanvas = Canvas(eraserbitmap!!)
        }
        calcMargin()
    }

    /**
     * Example: view 1080x1920, showRectF 900x1200, bitmap 1800x2400 gives margins 90 and 360 and
     * scale 2; touch (540,960) lands on bitmap (900,1200). This matches onDraw only when showRectF
     * is centred in the view.
     */
    private fun calcMargin() {
        calcLeftMargin = (width - showRectF.width()) / 2
        calcTopMargin = (height - showRectF.height()) / 2
        paintCanvas?.let {
            eraserbitmap?.let { eraserbitmap ->
                // 缩放，使原始矩形大小与目标矩形相匹配
                it.scale(
                    eraserbitmap.width / showRectF.width(),
                    eraserbitmap.height / showRectF.height()
                )
                // 平移部分图片到目标矩形
                it.translate(-calcLeftMargin, -calcTopMargin)
            }
        }
    }

    fun showSourceBitmap(show: Boolean) {
        isShowSourceBitmap = show
        invalidate()
    }

    /**
     * Eraser mode always shows the edited copy; otherwise isShowSourceBitmap picks sourceBitmap in
     * sourceRectF or currentBitmap in showRectF.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isEraser) {
            eraserbitmap?.let {
                canvas.drawBitmap(it, null, showRectF, imagePaint)
            }
        } else {
            if (isShowSourceBitmap) {
                sourceBitmap?.let {
                    canvas.drawBitmap(it, null, sourceRectF, imagePaint)
                }
            } else {
                currentBitmap?.let {
                    canvas.drawBitmap(it, null, showRectF, imagePaint)
                }
            }
        }
    }

    /**
     * Width and height of showRectF, truncated to whole pixels.
     */
    val showPhotoSize: Point get() {
        return Point(showRectF.width().toInt(), showRectF.height().toInt())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        //触摸的事件控制，让其自由的触摸画
        if (paintCanvas == null || !isEraser) {
            // Outside eraser mode, or before a canvas exists, events go to the default View
            // handling.
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // A fresh Path per stroke, so each stored entry keeps its own path object.
                path = Path()
                path.moveTo(startX, startY)
                postInvalidate() //立即更新
            }

            MotionEvent.ACTION_MOVE -> {
                endX = event.x
                endY = event.y
                // The control point is the previous touch point, so each segment runs straight
                // from it; the whole path so far is redrawn with CLEAR, which erases nothing
                // twice.
                path.quadTo(startX, startY, endX, endY)
                paintCanvas?.drawPath(path, eraserPaint)
                startX = endX
                startY = endY
                postInvalidate()
            }

            MotionEvent.ACTION_UP -> {
                // The path is stored in view coordinates, since the canvas matrix maps it onto the
                // bitmap during replay.
                drawPathList.add(
                    DrawPathEntry(
                        path,
                        eraserPaint.color,
                        isEraser,
                        eraserSize
                    )
                )
                redoPathList.clear()
                operationListener?.onAction()
            }

            else -> {

            }
        }
        return true
    }

    interface OperationListener {
        fun onAction()
    }

    /**
     * Rebuilds from a fresh copy of currentBitmap and replays the remaining strokes, each with its
     * stored width, then restores the current width.
     */
    fun undoPath() {
        if (drawPathList.isNotEmpty()) {
            val temp = drawPathList.removeAt(drawPathList.size - 1) //删除
            redoPathList.add(temp)
            createEraserBitmap()
            for (path in drawPathList) {
                eraserPaint.strokeWidth = path.paintSize.toFloat()
                paintCanvas?.drawPath(path.path, eraserPaint)
            }
            eraserPaint.strokeWidth = eraserSize.toFloat()
            postInvalidate() //立即更新
            operationListener?.onAction()
        }
    }

    /**
     * Same rebuild as undoPath after moving the last undone stroke back into drawPathList.
     */
    fun redoPath() {
        if (redoPathList.isNotEmpty()) {
            val temp = redoPathList.removeAt(redoPathList.size - 1)
            drawPathList.add(temp)
            createEraserBitmap()
            for (path in drawPathList) {
                eraserPaint.strokeWidth = path.paintSize.toFloat()
                paintCanvas?.drawPath(path.path, eraserPaint)
            }
            eraserPaint.strokeWidth = eraserSize.toFloat()
            postInvalidate()
            operationListener?.onAction()
        }
    }

    fun hasUndo(): Boolean {
        return drawPathList.size > 0
    }

    fun hasRedo(): Boolean {
        return redoPathList.size > 0
    }

    fun clearScrawlBoard() {
        // CLEAR wipes every pixel of the copy, image included, to transparent; redoPathList is
        // left untouched.
        paintCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        drawPathList.clear()
        postInvalidate() //立即更新
    }

    fun setEraserWidth(width: Int) {
        eraserSize = width
        eraserPaint.strokeWidth = width.toFloat()

        // Only negative widths fall back: for example -3 becomes 1dp in pixels, while 0 is kept.
        if (eraserSize < 0) {
            eraserSize = ConvertUtils.dp2px(1f)
            eraserPaint.strokeWidth = 1.0f * eraserSize
        }
    }

    /**
     * Called after each finished stroke, undo and redo, but not after clearScrawlBoard.
     */
    private var operationListener: OperationListener? = null

    fun setOperationListener(operationListener: OperationListener) {
        this.operationListener = operationListener
    }
}
