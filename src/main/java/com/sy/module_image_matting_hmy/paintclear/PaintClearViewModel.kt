/*
 * Backs a brush-erase screen. It builds or reloads the base image, sends the current bitmap and a
 * painted mask to ImageMattingUtils, loads the returned image path through Glide, and saves drafts
 * to Room. Each finished step becomes an EditAction (before path, after path, sizes) in
 * OperationUtils, which rebuildImage empties again. The view watches the LiveData fields, and
 * EditImageBuildUtils.showRectF and EditImageData.imagePath carry state shared with other screens.
 */
package com.sy.module_image_matting_hmy.paintclear

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.core.view.drawToBitmap
import androidx.lifecycle.MutableLiveData
import com.ixlevel.lib_aixiutudata.database.RoomDataBaseUtil
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zaltabex.libbasecoreui.BaseApplication
import com.zaltabex.libbasecoreui.utils.TimeUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.sy.module_image_matting_hmy.customview.PhotoEditView
import com.sy.module_image_matting_hmy.entity.DraftInfo
import com.sy.module_image_matting_hmy.entity.EditAction
import com.sy.module_image_matting_hmy.entity.EditImageData
import com.sy.module_image_matting_hmy.operation.OperationUtils
import com.sy.module_image_matting_hmy.utils.BitmapUtils
import com.sy.module_image_matting_hmy.utils.CacheUtil
import com.sy.module_image_matting_hmy.utils.EditImageBuildUtils
import com.sy.module_image_matting_hmy.utils.ImageMattingOperationUtils
import com.sy.module_image_matting_hmy.utils.ImageMattingUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Results reach the view only through postValue, which LiveData accepts from any thread, so the
 * launched blocks can post wherever they run.
 */
class PaintClearViewModel: BaseViewModel2(){
    //上一个界面传过来的 原始图片
    val sourceImageData = MutableLiveData<Bitmap>()

    //上一个界面传过来的 抠图的路径图片
    val editImageData = MutableLiveData<Bitmap>()

    //上一个界面传过来的 抠图的路径图片
    val editImagePath = MutableLiveData<String>()

    //清除成功，抛出成功状态
    val finishState = MutableLiveData<Boolean>()

    /**
     * Builds the base bitmap from EditImageBuildUtils.buildData. A null result leaves
     * sourceImageData unchanged, but the loading indicator is still hidden.
     */
    fun buildImage(){
        showLoading("请等待...")
        launch{
            var sourceImage = EditImageBuildUtils.buildData()
            if (sourceImage != null) {
                sourceImageData.postValue(sourceImage)
            }

            hideLoading()
        }
    }

    /**
     * Resets the editor to the freshly built original image. When buildData returns null, nothing
     * is reset.
     */
    fun rebuildImage(){
        showLoading("请等待...")
        launch {
            //重置状态
            var sourceImage = EditImageBuildUtils.buildData()
            if (sourceImage != null) {
                //曾经处理过的步骤全部废弃
                withContext(Dispatchers.Main){
                    // History is cleared and announced on the main thread before the original
                    // bitmap is posted, so the view does not show the original image alongside the
                    // old undo steps.
                    OperationUtils.clear()
                    EditImageData.notifyDataChanged()
                }

                //从原始图片重新加载
                editImageData.postValue(sourceImage)

                //清除全屏刷新画板
                editImagePath.postValue("")
            }
            hideLoading()
        }
    }

    /**
     * 根据草稿数据，重新加载出 图片
     */
    fun loadDraftData(bitmap:Bitmap): Job {
        // Returns the Job so a caller can wait for the draft to load. The given bitmap is saved as
        // the "before" file of one EditAction whose "after" file is EditImageData.imagePath, and
        // that file is then shown in the editor.
        return launch {
            showLoading("请等待...")

            val tempPath = getTempImagePath()
            saveToLocal(bitmap, tempPath)

            // The float rect size is truncated, so a width of 720.9 becomes 720. The same pair
            // fills both the target and old size slots of the action.
            val Width = EditImageBuildUtils.showRectF.width().toInt()
            val Height = EditImageBuildUtils.showRectF.height().toInt()

            val action = EditAction(
                tempPath, EditImageData.imagePath, Width, Height,
                Width, Height)

            withContext(Dispatchers.Main){
                OperationUtils.addOperation(action)
            }
            loadImageToEditView(EditImageData.imagePath)
            hideLoading()
        }
    }


    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, and then neither
     * field is posted.
     */
    fun loadImageToEditView(imagePath:String){
        launch {
            val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
            if (bitmap != null) {
                editImageData.postValue(bitmap)
                editImagePath.postValue(imagePath)
            }
        }
    }

    /**
     * Names a PNG in the image cache directory as Temp_<millis>.png, so paths differ only by the
     * current millisecond.
     */
    private fun getTempImagePath():String{
        return "${CacheUtil.imgCacheDir}${File.separator}Temp_${System.currentTimeMillis()}.png"
    }

    /**
     * The bitmap on screen and the painted mask are each encoded as lossless PNG bytes and passed
     * as streams. The returned path is then handled by handleResultBitmap.
     */
    fun paintClear(currentBitmap: Bitmap, maskBitmap: Bitmap, oldWidth: Int, oldHeight: Int,
                   targetWidth: Int, targetHeight: Int) {

        showLoading("智能消除中...")
        launch {
            val imgImgLocalPath: String? = ByteArrayOutputStream().use { baos ->
                currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos) // 100表示最大质量
                val imageBytes = baos.toByteArray()
                // Without this reset, maskBytes would hold the image bytes followed by the mask
                // bytes, because one stream is reused for both.
                baos.reset() // 重置，为复用
                maskBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos) // 100表示最大质量
                val maskBytes = baos.toByteArray()
                saveToLocal(maskBitmap, "${CacheUtil.imgCacheDir}${File.separator}测试.png")
                // 调用图像处理方法并返回结果
                ImageMattingUtils.photoBrushImagePath(ByteArrayInputStream(imageBytes), ByteArrayInputStream(maskBytes))
            }
            //执行过程中抛出了异常,不要再继续了
            if (imgImgLocalPath.isNullOrEmpty()) {
                // A null or empty path means the processing call produced nothing. The screen gets
                // false and no history step is added.
                ToastUtils.showShort("智能消除失败")
                finishState.postValue(false)
                hideLoading()
                return@launch
            }

            //准备下载路径图片
            handleResultBitmap(imgImgLocalPath, currentBitmap, targetWidth, targetHeight,
                oldWidth, oldHeight)
        }
    }

    /**
     * Glide decodes the result path into a bitmap and delivers its callbacks on the main thread,
     * which is why addOperation is called here without a thread switch. The result and the
     * pre-edit bitmap are both written to temp files. The action is recorded only if both writes
     * succeed, but the editor shows the result and reports success either way.
     */
    private fun handleResultBitmap(img: String?, currentBitmap: Bitmap, targetWidth: Int, targetHeight: Int,
                                   oldWidth: Int, oldHeight: Int){
        Glide.with(BaseApplication.getApplication().applicationContext)
            .asBitmap()
            .load(img)
            .into(object: CustomTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val resourcePath = getTempImagePath()
                    val saveSuccess = BitmapUtils.saveToLocal(resource, resourcePath)

                    //保存处理前的抠图图
                    val currentPath = getTempImagePath()
                    if(BitmapUtils.saveToLocal(currentBitmap, currentPath) && saveSuccess){
                        val action = EditAction(currentPath, resourcePath, targetWidth, targetHeight,
                            oldWidth, oldHeight)

                        OperationUtils.addOperation(action)
                    }

                    editImageData.postValue(resource)
                    editImagePath.postValue(resourcePath)
                    finishState.postValue(true)
                    hideLoading()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    ToastUtils.showShort("图片处理失败")
                    finishState.postValue(false)
                    hideLoading()
                }

                // Left empty because this target keeps no reference to the bitmap that would need
                // dropping.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }
    /**
     * 保存为草稿
     */
    fun saveDraft(pvsEditView: PhotoEditView, isFromDraft: Boolean, templateInfo: DraftInfo, draftEntity: DraftEntity? = null) {

        // drawToBitmap renders the editing view as the draft cover and throws if the view has not
        // been laid out yet.
        showLoading("草稿保存中...")
        launch {
            val cacheBitmap = pvsEditView.drawToBitmap()

            val draftCover = (CacheUtil.getDRAFT_CACHE_DIR()  + System.currentTimeMillis() + ".png")
            saveToLocal(cacheBitmap, draftCover)

            val currentTimeMillis = System.currentTimeMillis() // 获取当前的毫秒数
            val draftName = "消除画笔-" + TimeUtils.getMonthAndDayTime(currentTimeMillis)

            // A draft opened from the list updates its existing entity in place and passes it to
            // the same insert. With a null entity this block is skipped.
            if (isFromDraft) {
                draftEntity?.let {
                    it.cover = draftCover
                    val json = GsonUtils.toJson(templateInfo)
                    it.jsonData = json
                    it.createTime = currentTimeMillis
                    it.draftName = draftName
                    RoomDataBaseUtil.getInstance().draftDao().insert(it)
                }
            } else {
                val json = GsonUtils.toJson(templateInfo)
                // A new draft row holds the same name, time, cover path and serialized DraftInfo.
                val draftInfo = DraftEntity(0, draftName, currentTimeMillis,
                    draftCover, 4, json)
                RoomDataBaseUtil.getInstance().draftDao().insert(draftInfo)
            }

            ToastUtils.showShort("草稿保存成功")
            hideLoading()

            // The safe call means no refresh happens when no draft listener is registered.
            withContext(Dispatchers.Main){
                //刷新草稿
                ImageMattingOperationUtils.draftOperationListener?.refreshDrafts()
            }
            finishActivity()
        }
    }

    //-----------------------------------------------基本信息-----------------------------------------------

    /**
     * 保存欧图片到本地
     */

    private fun saveToLocal(bitmap: Bitmap, path: String): Boolean {
        // Writes the bitmap as a full-quality PNG. Any exception is logged and turned into false
        // instead of being thrown to the caller.
        try {
            val fileOutputStream = FileOutputStream(path)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            return true
        } catch ( e:Exception){
            LogUtils.e("图片保存失败：${e.message}")
            return false
        }
    }
}
