package com.sy.module_image_matting_hmy.matting

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.sy.module_image_matting_hmy.customview.CutView
import com.sy.module_image_matting_hmy.entity.EditAction
import com.sy.module_image_matting_hmy.entity.EditImageData
import com.sy.module_image_matting_hmy.entity.MultiMattingEntity
import com.sy.module_image_matting_hmy.listener.HandleListener
import com.sy.module_image_matting_hmy.operation.OperationUtils
import com.sy.module_image_matting_hmy.utils.CacheUtil
import com.sy.module_image_matting_hmy.utils.ImageMattingOperationUtils
import com.sy.module_image_matting_hmy.utils.ImageMattingUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume

// The cut-out editor's steps. Each edit saves the picture before and after it, so that undo and
// redo can load either, and puts the result in the editor.

private fun savePicture(bitmap: Bitmap, prefix: String): String {
    val path = CacheUtil.imgCacheDir.absolutePath + File.separator + prefix + "_" + System.nanoTime() + ".png"
    CacheUtil.bitmapSaveToLocal(bitmap, path)
    return path
}

/** Adds an edit from `before` to `after` and shows its result. */
private suspend fun applyEdit(vm: ImageMattingViewModel, before: Bitmap, after: Bitmap, tW: Int, tH: Int, oW: Int, oH: Int) {
    val (oldPath, newPath) = withContext(Dispatchers.IO) { savePicture(before, "Old") to savePicture(after, "Edit") }
    withContext(Dispatchers.Main) {
        OperationUtils.addOperation(EditAction(oldPath, newPath, tW, tH, oW, oH))
    }
    vm.editImageData.postValue(after)
    vm.editImagePath.postValue(newPath)
    vm.hideLoading()
}

/** Shows a saved picture of the history (undo, redo, a draft). */
internal suspend fun loadImageToEditViewTask(path: String, vm: ImageMattingViewModel) {
    val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(path) } ?: return
    vm.editImageData.postValue(bitmap)
    vm.editImagePath.postValue(path)
}

/** A reset drops the history. */
internal fun rebuildImageOnMain() {
    OperationUtils.clear()
    EditImageData.imagePath = ""
}

/** A draft's result goes into the history as one edit from its source. */
internal fun loadDraftDataOnMain(action: EditAction) {
    OperationUtils.addOperation(action)
}

/** Crops the picture to the crop frame, which lies over the picture shown tW wide. */
internal suspend fun onCutHandlerTask(cutView: CutView, bitmap: Bitmap, vm: ImageMattingViewModel, tW: Int, tH: Int, oW: Int, oH: Int) {
    val scale = bitmap.width.toFloat() / tW
    val rect = cutView.getCutRect()
    val left = (rect.left * scale).toInt().coerceIn(0, bitmap.width - 1)
    val top = (rect.top * scale).toInt().coerceIn(0, bitmap.height - 1)
    val width = (rect.width() * scale).toInt().coerceIn(1, bitmap.width - left)
    val height = (rect.height() * scale).toInt().coerceIn(1, bitmap.height - top)
    applyEdit(vm, bitmap, Bitmap.createBitmap(bitmap, left, top, width, height), tW, tH, oW, oH)
}

/** The erased copy of the picture becomes the new picture. */
internal suspend fun onHandlerTuyaTask(tuyaBitmap: Bitmap, vm: ImageMattingViewModel, bitmap: Bitmap, tW: Int, tH: Int, oW: Int, oH: Int) {
    applyEdit(vm, bitmap, tuyaBitmap, tW, tH, oW, oH)
}

/** The cut-out's answer: its result becomes an edit of the picture, or its failure is told. */
internal fun mattingListener(vm: ImageMattingViewModel, bitmap: Bitmap, tW: Int, tH: Int, oW: Int, oH: Int, scope: CoroutineScope) =
    object : HandleListener {
        override fun onStart() {}

        override fun onProgress(progress: Int) {}

        override fun onFinish(imgPath: String) {
            scope.launch {
                val result = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(imgPath) }
                if (result == null) onFailure("抠图失败") else applyEdit(vm, bitmap, result, tW, tH, oW, oH)
            }
        }

        override fun onFailure(message: String?) {
            vm.hideLoading()
            vm.showToast(message ?: "抠图失败")
        }
    }

internal fun saveDraftOnMain() {
    ImageMattingOperationUtils.draftOperationListener?.refreshDrafts()
}

/** Cuts out one picture of a batch, reporting its progress to the item's listener. */
internal suspend fun doMultiMattingTask(file: File, index: Int, entity: MultiMattingEntity) {
    suspendCancellableCoroutine { done ->
        ImageMattingUtils.mattingImagePath(file.absolutePath, false, "", object : HandleListener {
            override fun onStart() {}

            override fun onProgress(progress: Int) {
                entity.mattingProgress = progress
                entity.mattingListener?.onProgress(progress, index)
            }

            override fun onFinish(imgPath: String) {
                entity.mattingImgPath = imgPath
                onProgress(100)
                done.resume(Unit)
            }

            override fun onFailure(message: String?) {
                onProgress(0)
                done.resume(Unit)
            }
        })
    }
}
