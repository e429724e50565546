/*
 * Draws the shared pvsTimeLine's layers through the image matrix and the touch offsets from
 * PvsTouchView, and offers methods that change the timeline's background and layer list. Most of
 * these methods end in invalidate() so onDraw repaints from the current timeline state;
 * backupData, resumeData and destroy do not, so the caller must trigger the redraw. backupData and
 * resumeData form a pair that parks and later restores the background, the layer list and the view
 * size.
 */
package com.ixlevel.lib_photoedit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import com.ixlevel.lib_photoedit.entity.PvsBackgroundLayer
import com.ixlevel.lib_photoedit.entity.PvsLayer

class PvsEditView : PvsTouchView{

    /**
     * Hold the timeline's view size captured by backupData until resumeData writes it back.
     */
    var backWidth = 0
    var backHeight = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes)


    override fun initView() {
        super.initView()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The matrix is replaced before translating, so the offset is applied on top of
        // imageMatrix; in the reverse order, setting the matrix would discard the translation.
        canvas.matrix = imageMatrix
        canvas.translate(offsetX,offsetY)
        pvsTimeLine.drawLayer(canvas)
    }

    fun eraseTouchEvent(event: MotionEvent, pvsLayer: PvsLayer) {
        pvsTimeLine.eraseTouchEvent(event,pvsLayer)
        invalidate()
    }

    fun init(pvsBackgroundLayer: PvsBackgroundLayer) {
        pvsTimeLine.bgLayer = pvsBackgroundLayer
        invalidate()
    }

    fun addLayer(pvsLayer: PvsLayer){
        pvsTimeLine.addLayer(pvsLayer)
        invalidate()
    }

    fun addLayer(layer: List<PvsLayer>) {
        pvsTimeLine.addLayer(layer)
        invalidate()
    }

    fun notifyCanvas() {
        invalidate()
    }

    fun resetData() {
        pvsTimeLine.layerList.clear()
        pvsTimeLine.bgLayer = null
        invalidate()
    }

    fun backupData() {
        pvsTimeLine.backupBgLayer = pvsTimeLine.bgLayer
        pvsTimeLine.bgLayer = null
        // The list object itself is parked and a new empty list is installed, so later edits to
        // the live list do not touch the backup.
        pvsTimeLine.backupLayerList = pvsTimeLine.layerList
        pvsTimeLine.layerList = arrayListOf()
        backWidth = pvsTimeLine.viewWidth
        backHeight = pvsTimeLine.viewHeight
    }

    fun resumeData() {
        pvsTimeLine.bgLayer = pvsTimeLine.backupBgLayer
        // Expects backupData to have run first; afterwards the live and backup lists are the same
        // object, so clearing one empties the other.
        pvsTimeLine.layerList =pvsTimeLine.backupLayerList
        pvsTimeLine.viewWidth = backWidth
        pvsTimeLine.viewHeight = backHeight
    }

    fun replaceBackground(pvsBackgroundLayer: PvsBackgroundLayer) {
        pvsTimeLine.replaceBackground(pvsBackgroundLayer)
        invalidate()
    }

    /**
     * Uses the view's current size, which is zero before layout.
     */
    fun saveToPhoto(): Bitmap? {
        return pvsTimeLine.saveToPhoto(
            width,
            height
        )
    }

    fun deleteLayer(pvsLayer: PvsLayer?) {
        // A null layer, or one not in the list, leaves the list unchanged.
        pvsTimeLine.layerList.remove(pvsLayer)
        invalidate()
    }

    fun destroy() {
        pvsTimeLine.canvasSizeCallbackList.clear()
        pvsTimeLine.layerList.clear()
        pvsTimeLine.bgLayer = null
    }

    fun showFullLayer() {
        pvsTimeLine.bgLayer?.isShow = true
        pvsTimeLine.layerList.forEach {
            it.isShow = true
        }
        invalidate()
    }

    fun showBackgroundLayer() {
        pvsTimeLine.bgLayer?.isShow = true
        pvsTimeLine.layerList.forEach {
            it.isShow = false
        }
        invalidate()
    }

    fun showForgroundLayer() {
        pvsTimeLine.bgLayer?.isShow = false
        pvsTimeLine.layerList.forEach {
            it.isShow = true
        }
        invalidate()
    }
}
