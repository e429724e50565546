/*
 * A mutable record of one drawn path, with its HuahuaView brush mode, two paints and an isStroke
 * flag.
 */
package com.zaltabex.lutfilter.eitity

import android.graphics.Paint
import android.graphics.Path

import com.zaltabex.lutfilter.view.HuahuaView

data class HuaHuaPath (
    var path: Path,
    var huabiMode: HuahuaView.HuabiMode,
    var huabiPaint: Paint,
    var huabiStrokePaint: Paint,
    var isStroke : Boolean
        )
