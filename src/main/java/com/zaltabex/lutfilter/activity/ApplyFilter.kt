package com.zaltabex.lutfilter.activity

import com.github.chrisbanes.photoview.PhotoView
import jp.co.cyberagent.android.gpuimage.GPUImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renders the filtered picture and shows it in the photo view, scaled down to the view's width
 * when it is wider.
 */
internal suspend fun applyFilterBody(gpuimage: GPUImageView, iv: PhotoView, vm: PictureEditorViewModel2) {
    val bitmap = gpuimage.capture()
    val scale = if (iv.width in 1 until bitmap.width) iv.width.toFloat() / bitmap.width else 1f
    val shown = if (scale < 1f) vm.getScaleBitmap(bitmap, scale) else bitmap
    withContext(Dispatchers.Main) {
        iv.setImageBitmap(shown)
    }
}
