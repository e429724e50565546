package com.zaltabex.lutfilter.extension

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.view.doOnLayout
import androidx.core.view.doOnNextLayout
import com.zaltabex.libbasecoreui.recycler.dp2px as baseDp2px
import com.zaltabex.lutfilter.gpui.GPUImageFilterTools
import java.io.File

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun dp2px(context: Context, dp: Int): Int = baseDp2px(context, dp)

/** Runs the action once the view has a size: now if it is laid out, else after its layout. */
fun View.doOnLaidOut(action: () -> Unit) {
    doOnLayout { action() }
}

/** Lays the view out again and runs the action once that layout is done. */
fun View.doReOnLaidOut(action: () -> Unit) {
    doOnNextLayout { action() }
    requestLayout()
}

/** Copies the picture behind uri into file, replacing what was there. */
fun copyFileToCacheDir(context: Context, file: File, uri: Uri) {
    context.contentResolver.openInputStream(uri)?.use { input ->
        file.outputStream().use { input.copyTo(it) }
    }
}

/** The filter types the filter screens start from; filters[0] is the plain one. */
val globalFilterList = GPUImageFilterTools.FilterList().apply {
    addFilter("原图", GPUImageFilterTools.FilterType.NORMAL)
    addFilter("滤镜", GPUImageFilterTools.FilterType.LOOKUP)
}
