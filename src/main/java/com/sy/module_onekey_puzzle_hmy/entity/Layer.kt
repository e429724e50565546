package com.sy.module_onekey_puzzle_hmy.entity

import android.graphics.PointF
import java.io.Serializable

// 图层
data class Layer(
    var fileName: String,  //如果类型是：图片，那么是图片名
    var height: Int,
    var left: Int,
    var text: String,  //如果类型是：文字某些类型的矢量图，那么对应文本内容
    var textAlign: String,  // left center  right  当类型是文字时  会存在该字段
    var textAlpha: Float,
    var textColor: String,  // "#1444C6",   当类型是文字时  会存在该字段
    var textFont: String,  //"numfont"   当类型是文字时  会存在该字段
    var textHorizontalExtra: Float,   //   间距参数
    var rotation: Float,
    var textSize: Float,  //  字体大小  当类型是文字时  会存在该字段
    var textStyle: String,  //   bold   正常体   不是bold
    var textVerticalExtra: Float,  //   间距参数
    var top: Int,
    var type: Int,  //图层类型 1.图层 2.文字 3.矢量 4.美妆
    var width: Int
) : Serializable {
    /**
     * These fields sit outside the constructor, so equals, hashCode, toString and copy ignore
     * them. A copy() gets their default values back.
     */
    var objectId: Long = 0
    var replaceImgPath=""
    var replaceText=""
    var mirrorPointF: PointF? = null
}
