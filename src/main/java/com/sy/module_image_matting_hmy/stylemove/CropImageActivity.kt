/*
 * Crops a picture, given by URI, to a fixed width-to-height ratio and hands the result on. The URI
 * and target size come from the three public fields, and an empty URI or a zero size closes the
 * screen at once. Cropping runs on a worker thread. The result is then scaled to the exact target
 * size and written as a PNG in the image cache folder. The optional operation listener gets the
 * source URI, the new file URI and the bitmap before the screen closes.
 */
package com.sy.module_image_matting_hmy.stylemove

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.ImageUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.sy.module_image_matting_hmy.databinding.ModuleStyleActivityCropImageBinding
import com.sy.module_image_matting_hmy.utils.CacheUtil
import com.sy.module_image_matting_hmy.utils.ImageMattingOperationUtils
import java.io.File
import kotlin.concurrent.thread

class CropImageActivity: BaseViewModelActivity2<StyleMoveViewModel, ModuleStyleActivityCropImageBinding>() {

    @JvmField
    var photoUri = ""
    @JvmField
    var imageWidth = 0
    @JvmField
    var imageHeight = 0

    override fun createViewModel(): StyleMoveViewModel {
        return StyleMoveViewModel()
    }

    override fun createViewBinding(): ModuleStyleActivityCropImageBinding {
        return ModuleStyleActivityCropImageBinding.inflate(layoutInflater)
    }

    override fun initView() {
        if (TextUtils.isEmpty(photoUri)) {
            finish()
            return
        }
        if (imageWidth == 0 || imageHeight == 0) {
            finish()
            return
        }
        binding.cropView.overlayView.setShowCropGrid(false)
        val bm = contentResolver.openInputStream(Uri.parse(photoUri)).use { BitmapFactory.decodeStream(it) }
        binding.cropView.cropImageView.setImageBitmap(bm)
        // For a 1080 by 1920 target the frame ratio is 0.5625, and the two limits below cap the
        // output at that size.
        binding.cropView.cropImageView.setTargetAspectRatio(imageWidth.toFloat() / imageHeight)
        binding.cropView.cropImageView.setMaxResultImageSizeX(imageWidth)
        binding.cropView.cropImageView.setMaxResultImageSizeY(imageHeight)

        binding.myActionBar.setRightTextClick {
            showLoadingDialog()
            // Cropping stays off the main thread, and the rest is posted back to it, so the
            // loading dialog closes on success and failure alike.
            thread {
                val resultBitmap = binding.cropView.cropImageView.cropImage()
                runOnUiThread {
                    if (resultBitmap != null) {
                        val scaleBitmap: Bitmap = ImageUtils.scale(resultBitmap,imageWidth, imageHeight) //（1:1比例的）参考图比例不是1:1情况下纠正比例
                        save(scaleBitmap)
                    } else {
                        showToast("裁剪失败")
                    }
                    hideLoadingDialog()
                }
            }
        }
    }

    /**
     * 保存图片
     */
    fun save(bitmap: Bitmap) {
        // The millisecond timestamp gives each save its own file name; CacheUtil.init must have
        // run first, or reading imgCacheDir throws.
        val cachePath: String =
            CacheUtil.imgCacheDir.absolutePath.toString() + "/" + System.currentTimeMillis() + ".png"
        val bitmapSaveToLocal = CacheUtil.bitmapSaveToLocal(
            bitmap, cachePath
        )
        if (!bitmapSaveToLocal) {
            showToast("保存失败")
            return
        }
        ImageMattingOperationUtils.tempOperationListener?.onCropImage(photoUri, Uri.fromFile(File(cachePath)).toString(), bitmap)
        finish()
    }

}
