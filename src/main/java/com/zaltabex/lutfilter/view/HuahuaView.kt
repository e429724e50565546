package com.zaltabex.lutfilter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The doodle layer of the picture editor; a drawn HuaHuaPath keeps the pen mode it was drawn in. */
class HuahuaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class HuabiMode { PEN, ERASER }
}
