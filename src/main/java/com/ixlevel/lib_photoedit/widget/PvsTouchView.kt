/*
 * Feeds every touch on the view into a GestureDetector. For a confirmed single tap it looks up the
 * touched layer in the shared timeline and reports it to pvsEditViewListener. Other gestures fall
 * through to the default listener behaviour. offsetX and offsetY are the translation that
 * PvsEditView applies when drawing.
 */
package com.ixlevel.lib_photoedit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.OverScroller
import com.ixlevel.lib_photoedit.utils.CheckUtils

/**
 * 负责处理view触摸的类，点击夹层事件
 */
open class PvsTouchView : PvsBaseView{

    var originClickDownX = 0f//原始有效举例
    var originClickDownY = 0f

    var isScaleMax = false

    var offsetX = 0f
    var offsetY = 0f

    constructor(context: Context) : super(context){
        gestureDetector =  GestureDetector(context,simpleGesture)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        gestureDetector =  GestureDetector(context,simpleGesture)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr){
        gestureDetector =  GestureDetector(context,simpleGesture)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes){
        gestureDetector =  GestureDetector(context,simpleGesture)
    }

    var overScroller = OverScroller(context)

    val MAX_SCALE = 2f//最大缩放比例
    val MIN_SCALE = 1f//最小缩放比例
    /**
     * Has no initializer, so every constructor must assign it; the property initializers,
     * including simpleGesture, have already run when the constructor body does.
     */
    var gestureDetector :GestureDetector
    var simpleGesture : SimpleGesture = SimpleGesture()

    override fun initView() {
        super.initView()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is returned, so the touch is consumed whenever a listener callback
        // returns true.
        return gestureDetector.onTouchEvent(event)
    }


      inner class SimpleGesture : GestureDetector.SimpleOnGestureListener(){
          /**
           * Returning true claims the gesture; with false the view would not receive the later
           * events of the stream and no tap would be detected.
           */
          override fun onDown(e: MotionEvent): Boolean {
              return true
          }

          override fun onSingleTapUp(event: MotionEvent): Boolean {
              return super.onSingleTapUp(event)
          }

          /**
           * Called only after the double-tap timeout passes without a second tap. The raw view
           * coordinates go to the hit test, and a miss or a missing listener reports nothing.
           */
          override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
              val pvsLayer = CheckUtils.checkIsTouchLayer(
                  event.x,
                  event.y,
                  pvsTimeLine.layerList
              )
              pvsLayer?.let {
                  pvsEditViewListener?.onClickLayer(it)
              }
              return super.onSingleTapConfirmed(event)
          }

          override fun onDoubleTap(e: MotionEvent): Boolean {
              return super.onDoubleTap(e)
          }

          override fun onScroll(
              e1: MotionEvent?,
              e2: MotionEvent,
              distanceX: Float,
              distanceY: Float
          ): Boolean {
              return super.onScroll(e1, e2, distanceX, distanceY)
          }
      }
}
