/*
 * A base canvas view that holds the layer timeline and calls initView from every constructor. On
 * each size change it copies the view's width and height into the timeline, so
 * pvsTimeLine.viewWidth and viewHeight always match the view's size.
 */
package com.ixlevel.lib_photoedit.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import com.ixlevel.lib_photoedit.core.PvsTimeLine
import com.ixlevel.lib_photoedit.interfaces.PvsEditViewListener

/** The canvas view's base: its layers (pvsTimeLine), the view's matrix and the tap listener. */
open class PvsBaseView : View {

    val pvsTimeLine = PvsTimeLine()
    var imageMatrix = Matrix()
    var pvsEditViewListener: PvsEditViewListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Runs from each constructor after View's own setup. When a subclass overrides it, the
     * subclass's property initialisers have not yet run at that point.
     */
    open fun initView() {
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        pvsTimeLine.viewWidth = w
        pvsTimeLine.viewHeight = h
    }
}
