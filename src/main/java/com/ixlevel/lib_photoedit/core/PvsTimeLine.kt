/*
 * Keeps an editor's background and ordered layer list, draws them onto a view canvas, renders them
 * at double size for export, and erases layer pixels under touch strokes. drawLayer and
 * drawScaleLayer share one paint and its DST_IN xfermode: each picture or shape layer is drawn
 * into a saveLayer bounded by showRect, then masked by a DST_IN rect, and the xfermode is cleared
 * before the shared paint is used again. Erasing goes through eraseTouchEvent, which first replays
 * every recorded stroke of the layer, then extends the live path and records it on ACTION_UP.
 * changeCanvasSize pushes new sizes to the registered callbacks.
 */
package com.ixlevel.lib_photoedit.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import com.ixlevel.lib_photoedit.entity.EraseEntity
import com.ixlevel.lib_photoedit.entity.PvsBackgroundLayer
import com.ixlevel.lib_photoedit.entity.PvsLayer
import com.ixlevel.lib_photoedit.entity.PvsShapeLayer
import com.ixlevel.lib_photoedit.entity.PvsTextLayer
import com.ixlevel.lib_photoedit.interfaces.PvsCanvasSizeChangeCallback
import com.ixlevel.lib_photoedit.utils.RectUtils
import com.blankj.utilcode.util.ConvertUtils

class PvsTimeLine {

    /**
     * When null, drawLayer and drawScaleLayer draw nothing, not even the layers, because the layer
     * loop sits inside the let block on this field; saveToPhoto then returns null.
     */
    var bgLayer: PvsBackgroundLayer? = null
    var backupBgLayer: PvsBackgroundLayer? = null
    /**
     * Drawn in list order, so later entries appear above earlier ones.
     */
    var layerList = arrayListOf<PvsLayer>()
    var backupLayerList = arrayListOf<PvsLayer>()
    var canvasWidth = 0
    var canvasHeight = 0
    /**
     * drawLayer passes these, with the background's size, to RectUtils.getShowRect to place the
     * background in the view.
     */
    var viewWidth = 0
    var viewHeight = 0
    /**
     * Shared by backgrounds, picture bitmaps and the DST_IN masking rects; its color stays at the
     * last solid background color set.
     */
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var shapePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Eraser width in screen pixels, converted from 5dp; freshErase divides it by the layer's
     * scale.
     */
    var eraserSize = ConvertUtils.dp2px(5f)

    /**
     * Alpha of the eraser strokes; with DST_IN each pixel under a stroke keeps its alpha times
     * this value over 255, so 0 clears it fully and 128 leaves about half.
     */
    var eraseAlpha = 0
    private var path = Path()
    var eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    var canvasSizeCallbackList = arrayListOf<PvsCanvasSizeChangeCallback>()
    private var startX = 0f
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f
    private var eraseBaseX = 0f
    private var eraseBaseY = 0f
    /**
     * Set by setEraseAction and run after each stroke ends on ACTION_UP.
     */
    private var eraseAction: (() -> Unit)? = null

    /**
     * DST_IN keeps the destination only where the source is opaque, scaled by the source alpha;
     * both the eraser paint and the showRect masking rects use it.
     */
    var xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    /**
     * Background area in canvas pixels; recomputed by drawLayer when the background is shown, and
     * overwritten by saveToPhoto with the export-size area.
     */
    var showRect = Rect()
    private var isErasing = false
    /**
     * Reused for text layers so no Matrix is allocated on each draw.
     */
    private var imageMatrix = Matrix()
    private var textBounds = Rect()
    /**
     * Holds a Matrix's nine values while a text layer's matrix is copied into imageMatrix.
     */
    val matrixArray = FloatArray(9)

    val reviseRect = RectF()
    val originReviseRect = RectF()

    /**
     * Only one action is kept; a later call replaces the earlier one.
     */
    fun setEraseAction(action: () -> Unit) {
        eraseAction = action
    }

    /**
     * eraseTouchEvent calls this on ACTION_DOWN to set up the shared eraserPaint for a new stroke
     * on the given layer.
     */
    fun freshErase(layer: PvsLayer) {
        eraserPaint.style = Paint.Style.STROKE
        // Width is in the layer's bitmap pixels: with eraserSize 10 and scaleX 2 the stroke is 5
        // wide there and 10 on screen.
        eraserPaint.strokeWidth = eraserSize / layer.scaleX
        eraserPaint.strokeCap = Paint.Cap.ROUND
        eraserPaint.strokeJoin = Paint.Join.ROUND
        eraserPaint.isDither = true
        eraserPaint.xfermode = xfermode
        eraserPaint.alpha = eraseAlpha
    }

    /**
     * Redraws every recorded stroke of the layer onto its paintCanvas with that stroke's own width
     * and alpha; a local paint is used so the live eraserPaint keeps its settings. An empty
     * drawPathList draws nothing.
     */
    private fun drawPathCache(layer: PvsLayer) {
        val eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            xfermode = this@PvsTimeLine.xfermode
        }
        layer.drawPathList.forEach {
            eraserPaint.strokeWidth = it.paintSize
            eraserPaint.alpha = it.alpha
            layer.paintCanvas?.drawPath(it.path, eraserPaint)
        }
    }

    /**
     * Handles one touch event; ACTION_DOWN has to come first, since it sets the base point, the
     * paint and a new path that the move and up branches build on. Recorded strokes are replayed
     * before every action, and other actions such as cancel only replay and record nothing.
     */
    fun eraseTouchEvent(event: MotionEvent, layer: PvsLayer) {
        drawPathCache(layer)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 应用画笔属性
                freshErase(layer)
                layer.createEraserBitmap()
                // The base is fixed at touch-down, so later move points stay relative to the same
                // origin; points are divided by the layer's scale into its bitmap's pixels.
                eraseBaseX = layer.pos.left
                eraseBaseY = layer.pos.top
                startX = (event.x - eraseBaseX) / layer.scaleX
                startY = (event.y - eraseBaseY) / layer.scaleY
                // A new Path is needed because the previous one is now held by an EraseEntity in
                // drawPathList; reusing it would change the recorded stroke.
                path = Path()
                path.moveTo(startX, startY)
            }
            MotionEvent.ACTION_MOVE -> {
                // Like the down point: at scaleX 2 a point 100px from the layer's left maps to 50.
                endX = (event.x - eraseBaseX) / layer.scaleX
                endY = (event.y - eraseBaseY) / layer.scaleY
                // The control point equals the path's current point, so each segment runs straight
                // from the last point to the new one.
                path.quadTo(startX, startY, endX, endY)
                // The whole path so far is drawn again on each move, not only the new segment.
                layer.paintCanvas?.drawPath(path, eraserPaint)
                startX = endX
                startY = endY
            }
            MotionEvent.ACTION_UP -> {
                layer.paintCanvas?.drawPath(path, eraserPaint)
                // This records the width drawn in layer space, which drawPathCache replays as it is.
                layer.drawPathList.add(EraseEntity(path, eraserPaint.strokeWidth, eraseAlpha, layer))
                // Runs after the stroke is recorded, so the action already sees it in
                // drawPathList.
                eraseAction?.invoke()
            }
        }
    }


    /**
     * Draws the background into showRect and then every shown layer on top, in list order.
     * Background types other than 1 to 4 draw no background but still let the layers draw.
     */
    fun drawLayer(canvas: Canvas) {
        bgLayer?.let { bg ->
            if (bg.isShow) {
                // Only refreshed when the background is shown; a hidden background leaves the
                // previous showRect for the layers below.
                showRect = RectUtils.getShowRect(viewWidth, viewHeight, bg.bgLayerWidth, bg.bgLayerHeight)
                when (bg.bgType) {
                    // 纯色背景
                    1 -> {
                        paint.color = bg.bgColor
                        canvas.drawRect(showRect, paint)
                    }
                    // 图片背景
                    2 -> {
                        // An erased picture background draws its eraserBitmap in place of the
                        // decoded bitmap.
                        if (bg.isEraser) {
                            bg.eraserBitmap?.let {
                                canvas.drawBitmap(it, null, showRect, paint)
                            }
                        } else {
                            bg.decodeInfo?.bitmap?.let {
                                canvas.drawBitmap(it, null, showRect, paint)
                            }
                        }

                    }
                    3 -> {
                        bg.bitmap?.let {
                            canvas.drawBitmap(it, null, showRect, paint)
                        }
                    }
                    4 -> {
                        // Bounds are set on every draw so the drawable fills the current showRect.
                        bg.drawable?.apply {
                            bounds = showRect
                            draw(canvas)
                        }
                    }
                }
            }
            layerList.forEach {
                if (it.isShow) {
                    // 1: 图片素材, 2: 文字, 4: 形状
                    when (it.type()) {
                        1 -> {
                            // An erased picture draws its eraserBitmap directly with the layer
                            // matrix, without the showRect layer and mask used in the other
                            // branch; recycled bitmaps are skipped.
                            if (it.isEraser) {
                                it.eraserBitmap?.let { eBm->
                                    if(!eBm.isRecycled)
                                        canvas.drawBitmap(eBm, it.matrix, paint)
                                }
                            }
                            else {
                                // The offscreen layer is bounded to showRect, so the picture is
                                // cut at the background's edges before it is composited.
                                val saveCount = canvas.saveLayer(RectF(showRect), paint)
                                val bm = it.bitmap
                                if (null != bm && !bm.isRecycled)
                                    canvas.drawBitmap(bm, it.matrix, paint)
                                // Drawing showRect with DST_IN keeps the picture's pixels scaled
                                // by the paint's alpha; the xfermode is cleared right after
                                // because paint is shared with the next background and layer
                                // draws.
                                paint.xfermode = xfermode
                                canvas.drawRect(showRect, paint)
                                paint.xfermode = null
                                canvas.restoreToCount(saveCount)
                            }
                        }
                        2 -> {
                            canvas.save()
                            val layer = it as PvsTextLayer
                            // The layer's matrix is copied rather than changed, so the alignment
                            // shift below does not build up across draws.
                            layer.matrix.getValues(matrixArray)
                            imageMatrix.reset()
                            imageMatrix.setValues(matrixArray)
                            // Shifts the text origin in layer space before the layer's transform,
                            // because the paint's textAlign set below anchors each line at its
                            // middle or right end: with lineMaxWidth 200, CENTER shifts by 100 and
                            // RIGHT by 200.
                            if (layer.align == Paint.Align.CENTER) {
                                imageMatrix.preTranslate(layer.lineMaxWidth / 2, 0f)
                            } else if (layer.align == Paint.Align.RIGHT) {
                                imageMatrix.preTranslate(layer.lineMaxWidth, 0f)
                            }
                            // setMatrix replaces the canvas's whole matrix rather than combining
                            // with it; it is reset to identity after drawing.
                            canvas.setMatrix(imageMatrix)
                            layer.staticLayout?.let { textLayout ->
                                textLayout.paint.color = layer.color
                                // Alpha is set after color because setting a color also sets its
                                // alpha: color 0xFF000000 with layer.alpha 128 draws half
                                // transparent.
                                textLayout.paint.alpha = layer.alpha
                                textLayout.paint.typeface = layer.typeFace
                                textLayout.paint.textAlign = layer.align
                                textLayout.draw(canvas)
                            }
                            canvas.setMatrix(null)
                            canvas.restore()
                        }
                        4 -> {
                            val shape = it as PvsShapeLayer
                            shapePaint.color = shape.color
                            shapePaint.alpha = shape.alpha
                            // 形状 7、8 以描边方式绘制
                            if (shape.shapeType == 7 || shape.shapeType == 8) {
                                // shapePaint is shared by all shapes, so style and width are set
                                // for each one; every other shape type is filled.
                                shapePaint.strokeWidth = 50f
                                shapePaint.style = Paint.Style.STROKE
                            } else {
                                shapePaint.strokeWidth = 0f
                                shapePaint.style = Paint.Style.FILL
                            }
                            // 根据形状生成路径
                            RectUtils.initShapePath(shape.shapeType, shape.pos, shape.path)
                            // The rotation about the centre of pos happens inside the saved layer,
                            // so restoreToCount undoes it together with the layer.
                            val saveCount = canvas.saveLayer(RectF(showRect), paint)
                            canvas.rotate(shape.rotation, shape.pos.centerX(), shape.pos.centerY())
                            canvas.drawPath(shape.path, shapePaint)
                            paint.xfermode = xfermode
                            canvas.drawRect(showRect, paint)
                            paint.xfermode = null
                            canvas.restoreToCount(saveCount)
                        }
                    }
                }
            }
        }
    }

    /***
     * prepare layer
     */
    fun addLayer(layer: PvsLayer) {
        layerList.add(layer)
    }

    /**
     * Replaces the contents of layerList with the given layers; later changes to the argument list
     * do not reach layerList.
     */
    fun addLayer(layer: List<PvsLayer>) {
        layerList.clear()
        layerList.addAll(layer)
    }

    /**
     * Stores the new size, then notifies listeners in registration order with the same values.
     */
    fun changeCanvasSize(width: Int, height: Int) {
        canvasHeight = height
        canvasWidth = width
        canvasSizeCallbackList.forEach {
            it.onCanvasSizeChange(width, height)
        }
    }

    /**
     * Duplicates are not filtered, so a callback added twice is notified twice.
     */
    fun addCanvasSizeChangeListener(callback: PvsCanvasSizeChangeCallback) {
        canvasSizeCallbackList.add(callback)
    }

    /**
     * Renders at twice the width and height, then crops to the background area; returns null
     * without a background. For 500 by 400 the canvas is 1000 by 800 and the result is its
     * showRect part.
     */
    fun saveToPhoto(width: Int, height: Int): Bitmap? {
        val bmp = Bitmap.createBitmap(2 * width, 2 * height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        bgLayer?.let { bg ->
            showRect = RectUtils.getShowRect(2 * width, 2 * height, bg.bgLayerWidth, bg.bgLayerHeight)
            // This overwrites the showRect field with the export-size area; drawLayer recomputes
            // it on its next draw only when the background is shown.
            drawScaleLayer(canvas, 2F, showRect)
            return Bitmap.createBitmap(bmp, showRect.left, showRect.top, showRect.width(), showRect.height())
        }
        return null
    }

    /**
     * Like drawLayer, but layer matrices and shape rectangles are scaled by scaleRate and drawing
     * targets the given showRect. Unlike drawLayer it draws the background regardless of isShow,
     * uses the decoded bitmap for picture backgrounds, and draws picture layers from bitmap rather
     * than eraserBitmap.
     */
    fun drawScaleLayer(canvas: Canvas, scaleRate: Float, showRect: Rect) {
        bgLayer?.let { bg ->
            when (bg.bgType) {
                1 -> {
                    paint.color = bg.bgColor
                    canvas.drawRect(showRect, paint)
                }
                2 -> {
                    bg.decodeInfo?.bitmap?.let {
                        canvas.drawBitmap(it, null, showRect, paint)
                    }
                }
                3 -> {
                    bg.bitmap?.let {
                        canvas.drawBitmap(it, null, showRect, paint)
                    }
                }
                4 -> {
                    bg.drawable?.apply {
                        bounds = showRect
                        draw(canvas)
                    }
                }
            }
            layerList.forEach {
                if (it.isShow) {
                    when (it.type()) {
                        1 -> {
                            val saveCount = canvas.saveLayer(RectF(showRect), paint)
                            // The layer matrix is copied so the export scale leaves the layer
                            // unchanged; postScale applies after the layer's own transform, so a
                            // point the layer puts at (100, 50) ends at (200, 100) with scaleRate
                            // 2.
                            val matrix = Matrix(it.matrix)
                            matrix.postScale(scaleRate, scaleRate)
                            it.bitmap?.let {bm->
                                canvas.drawBitmap(bm, matrix, paint)
                            }
                            paint.xfermode = xfermode
                            canvas.drawRect(showRect, paint)
                            paint.xfermode = null
                            canvas.restoreToCount(saveCount)
                        }
                        2 -> {
                            canvas.save()
                            val layer = it as PvsTextLayer
                            layer.matrix.getValues(matrixArray)
                            imageMatrix.reset()
                            imageMatrix.setValues(matrixArray)
                            if (layer.align == Paint.Align.CENTER) {
                                imageMatrix.preTranslate(layer.lineMaxWidth / 2, 0f)
                            } else if (layer.align == Paint.Align.RIGHT) {
                                imageMatrix.preTranslate(layer.lineMaxWidth, 0f)
                            }
                            // postScale keeps the alignment shift and layer transform, then
                            // enlarges the result by scaleRate from the canvas origin.
                            imageMatrix.postScale(scaleRate, scaleRate)
                            canvas.setMatrix(imageMatrix)
                            layer.staticLayout?.let { textLayout ->
                                textLayout.paint.color = layer.color
                                textLayout.paint.alpha = layer.alpha
                                textLayout.paint.typeface = layer.typeFace
                                textLayout.paint.textAlign = layer.align
                                textLayout.draw(canvas)
                            }
                            canvas.setMatrix(null)
                            canvas.restore()
                        }
                        4 -> {
                            val shape = it as PvsShapeLayer
                            shapePaint.color = shape.color
                            shapePaint.alpha = shape.alpha
                            if (shape.shapeType == 7 || shape.shapeType == 8) {
                                shapePaint.style = Paint.Style.STROKE
                                shapePaint.strokeWidth = 50f
                            } else {
                                shapePaint.strokeWidth = 0f
                                shapePaint.style = Paint.Style.FILL
                            }
                            // 根据缩放后的区域生成形状路径
                            val rect = RectF(shape.pos)
                            // shapeRect takes its origin from pos scaled by scaleRate and its size
                            // from rect after RectUtils.scaleRect: pos left 10 and top 20 at
                            // scaleRate 2 give an origin of (20, 40).
                            val left = rect.left * scaleRate
                            val top = rect.top * scaleRate
                            RectUtils.scaleRect(rect, scaleRate)
                            val shapeRect = RectF(left, top, rect.width() + left, rect.height() + top)
                            // initShapePath fills a copy of the path, leaving shape.path as the
                            // on-screen drawing uses it.
                            val path = Path(shape.path)
                            RectUtils.initShapePath(shape.shapeType, shapeRect, path)
                            val saveCount = canvas.saveLayer(RectF(showRect), paint)
                            canvas.save()
                            // Rotates about the scaled rectangle's centre, matching the on-screen
                            // rotation about the centre of pos.
                            canvas.rotate(shape.rotation, shapeRect.centerX(), shapeRect.centerY())
                            canvas.drawPath(path, shapePaint)
                            paint.xfermode = xfermode
                            canvas.drawRect(showRect, paint)
                            paint.xfermode = null
                            canvas.restoreToCount(saveCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * Both this and replaceBackground only swap bgLayer; backupBgLayer and layerList are left as
     * they are.
     */
    fun removeBackground(bg: PvsBackgroundLayer) {
        bgLayer = bg
    }

    fun replaceBackground(bg: PvsBackgroundLayer) {
        bgLayer = bg
    }

}
