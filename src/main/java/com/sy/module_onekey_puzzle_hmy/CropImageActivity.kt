/*
 * Lets the user crop the image at photoUri to the aspect ratio of imageWidth by imageHeight, then
 * returns the result through OneKeyPuzzleOperationUtils.tempOperationListener. The fields must be
 * filled before initView runs, or the screen closes at once. initView decodes the image,
 * configures the crop view, and makes the right action-bar text crop on a worker thread and pass
 * the bitmap to save. save writes a PNG into the temporary crop folder and, only if the write
 * succeeds, reports both the source URI and the new file URI, then closes.
 */
package com.sy.module_onekey_puzzle_hmy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.text.TextUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.sy.module_onekey_puzzle_hmy.databinding.ModuleOnekeyPuzzleActivityCropImageBinding
import com.sy.module_onekey_puzzle_hmy.operation.OneKeyPuzzleOperationUtils
import com.sy.module_onekey_puzzle_hmy.utils.CacheUtil
import java.io.File
import kotlin.concurrent.thread

class CropImageActivity : BaseViewModelActivity2<OnekeyPuzzleViewmodel, ModuleOnekeyPuzzleActivityCropImageBinding>() {


    @JvmField
    var photoUri: String? = ""
    @JvmField
    var imageWidth = 0
    @JvmField
    var imageHeight = 0
    /**
     * When set, its x and y become the crop view's scale factors, so a value of -1 on an axis
     * mirrors the view along that axis.
     */
    @JvmField
    var mirrorPointF: PointF? = null

    override fun createViewModel(): OnekeyPuzzleViewmodel = OnekeyPuzzleViewmodel()

    override fun createViewBinding() = ModuleOnekeyPuzzleActivityCropImageBinding.inflate(layoutInflater)

    override fun initView() {
        if (TextUtils.isEmpty(photoUri) || imageWidth == 0 || imageHeight == 0) {
            finish()
            return
        }
        mirrorPointF?.let {
            binding.cropView.setScaleX(it.x)
            binding.cropView.setScaleY(it.y)
        }
        binding.cropView.overlayView.setShowCropGrid(false)
        val bitmap = contentResolver.openInputStream(Uri.parse(photoUri)).use { BitmapFactory.decodeStream(it) }
        binding.cropView.cropImageView.setImageBitmap(bitmap)
        // The ratio is width over height. For example, 300 by 200 gives 1.5, so the crop frame
        // keeps that shape.
        binding.cropView.cropImageView.targetAspectRatio = imageWidth.toFloat() / imageHeight.toFloat()
        // These limits cap the cropped bitmap at the requested pixel size.
        binding.cropView.cropImageView.maxResultImageSizeX = imageWidth
        binding.cropView.cropImageView.maxResultImageSizeY = imageHeight
        binding.myActionBar.setRightTextClick {
            showLoadingDialog()
            // Cropping and writing the file run off the main thread. When no cropped bitmap is
            // produced, nothing is saved and the loading dialog closes.
            thread {
                binding.cropView.cropImageView.croppedBitmap?.run {
                    save(this)
                } ?: runOnUiThread { hideLoadingDialog() }
            }
        }
    }

    fun save(bitmap: Bitmap) {
        val currentTimeMillis = System.currentTimeMillis()
        // The millisecond timestamp names the file, so each save gets a new name unless two saves
        // land in the same millisecond.
        var saveUri = CacheUtil.TEMP_CROP_IMAGE_FOLDER + currentTimeMillis + ".png"
        val saveSuccess = CacheUtil.bitmapSaveToLocal(bitmap, saveUri)
        if (!saveSuccess) {
            showToast("保存失败")
        } else {
            OneKeyPuzzleOperationUtils.tempOperationListener?.onCropImage(photoUri ?: "", Uri.fromFile(File(saveUri)).toString(), bitmap)
            finish()
        }
    }
}
