/*
 * Backs a style-transfer editing screen: it builds the working bitmap, runs style transfer on it,
 * records each edit as an EditAction, saves drafts, pages a template list and downloads and unzips
 * template material. Results reach the UI through the MutableLiveData fields, posted from
 * coroutines started with the base class's launch or from network and Glide callbacks. Each edit
 * saves the before and after bitmaps as temp PNGs and passes both paths and sizes to
 * OperationUtils.addOperation. Template paging keeps currentPage and templateList across calls,
 * and a refresh resets them. A download reuses an existing zip, then unZipFile sets the template's
 * parentFolder and posts it.
 */
package com.sy.module_image_matting_hmy.stylemove

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import androidx.core.view.drawToBitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ixlevel.lib_aixiutudata.database.RoomDataBaseUtil
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.ixlevel.lib_http_material.BaseCallbackListener
import com.ixlevel.lib_http_material.DownloadCutSameMaterialManager
import com.ixlevel.lib_http_material.RequestUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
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
import java.io.InputStream
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StyleMoveViewModel : BaseViewModel2() {

    /**
     * Package name of the running app, sent as the app id with every template list request.
     */
    val APPID: String = AppUtils.getAppPackageName()

    /*资源保持图*/
    val sourceImageData = MutableLiveData<Bitmap>()

    /*编辑图*/
    val editImageData = MutableLiveData<Bitmap>()
    val editImagePath = MutableLiveData<String>()

    /*风格列表*/
    val templateList = arrayListOf<TemplateInfoEntity>()
    val templateListData = MutableLiveData<List<TemplateInfoEntity>>()

    /**
     * 加载状态
     */
    val loadRequestError = MutableLiveData<Int>()

    val downloadMaterialSuccess = MutableLiveData<String>()

    /**
     * Posts the built bitmap only to sourceImageData; if buildData returns null nothing is posted,
     * but the loading dialog is still hidden.
     */
    fun buildImage() {
        showLoading("请等待...")
        launch {
            val bit = EditImageBuildUtils.buildData()
            if (bit != null) {
                sourceImageData.postValue(bit)
            }
            hideLoading()
        }
    }

    /**
     * Unlike buildImage, this clears the recorded operations and posts to the edit image fields,
     * resetting editImagePath to an empty string.
     */
    fun rebuildImage() {
        showLoading("请等待...")
        launch {
            val bit = EditImageBuildUtils.buildData()
            if (bit != null) {
                // OperationUtils and EditImageData are changed on the main dispatcher, before the
                // new bitmap is posted to observers.
                withContext(Dispatchers.Main){
                    OperationUtils.clear()
                    EditImageData.notifyDataChanged()
                }
                editImageData.postValue(bit)
                editImagePath.postValue("")
            }
            hideLoading()
        }
    }

    /**
     * Saves the given bitmap as the "before" temp file and records an action whose target is
     * EditImageData.imagePath; old and target sizes are both taken from showRectF, so the action
     * never changes size.
     */
    fun loadDraftData(bitmap: Bitmap) = launch {
        showLoading("请等待...")
        val sourcePath = getTempImagePath()
        saveToLocal(bitmap, sourcePath)
        val oldWidth = EditImageBuildUtils.showRectF.width().toInt()
        val oldHeight = EditImageBuildUtils.showRectF.height().toInt()
        val action = EditAction(sourcePath, EditImageData.imagePath,oldWidth, oldHeight, oldWidth, oldHeight)
        withContext(Dispatchers.Main){
            OperationUtils.addOperation(action)
        }
        // loadImageToEditView starts its own coroutine, so hideLoading below can run before the
        // decode finishes.
        loadImageToEditView(EditImageData.imagePath)
        hideLoading()
    }

    /**
     * If the file can't be decoded, decodeFile returns null and the coroutine ends without posting
     * anything.
     */
    fun loadImageToEditView(imagePath: String) {
        launch {
            // 1. 解码图片文件
            val bit = BitmapFactory.decodeFile(imagePath) ?: return@launch
            // 2. 更新UI
            editImageData.postValue(bit)
            editImagePath.postValue(imagePath)
        }
    }

    /**
     * Builds a path of the form Temp_<current millis>.png in the image cache dir, so the name only
     * changes between calls made in different milliseconds.
     */
    private fun getTempImagePath(): String {
        return CacheUtil.imgCacheDir.toString() + File.separator + "Temp_" + System.currentTimeMillis() + ".png"
    }

    /**
     * Picks the input for ImageMattingUtils.styleMove, which returns a string that Glide then
     * loads. If originBitmap is recycled, the original image is read again from
     * EditImageData.imageUri. Otherwise originBitmap is encoded to PNG in memory and passed as a
     * stream.
     */
    fun styleMove(currentBitmap: Bitmap, oldWidth: Int, oldHeight: Int, targetWidth: Int, targetHeight: Int, styleImgPath: String) {
        showLoading("风格迁移中...")
        launch {
            val img = if (EditImageBuildUtils.originBitmap?.isRecycled == true) {
                LogUtils.d("skyReplace: 使用原图")
                val uri = Uri.parse(EditImageData.imageUri)
                ImageMattingUtils.styleMove(BaseApplication.getApplication().applicationContext, uri, styleImgPath)
            } else {
                LogUtils.d("skyReplace: 使用缩放图")
                ByteArrayOutputStream().use { baos ->
                    EditImageBuildUtils.originBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    val inputStream: InputStream = ByteArrayInputStream(baos.toByteArray())
                    ImageMattingUtils.styleMove(inputStream, styleImgPath)
                }
            }
            // Both null and empty results count as failure; loading is hidden here because
            // handleResultBitmap, which would hide it, is skipped.
            if (img.isNullOrEmpty()) {
                ToastUtils.showShort("风格迁移失败")
                hideLoading()
                return@launch
            }
            handleResultBitmap(img, currentBitmap, targetWidth, targetHeight, oldWidth, oldHeight)
        }
    }

    /**
     * Glide loads the result on its own and calls back into this target, so loading is hidden only
     * in onResourceReady or onLoadFailed.
     */
    private fun handleResultBitmap(img: String?, currentBitmap: Bitmap, targetWidth: Int, targetHeight: Int, oldWidth: Int, oldHeight: Int){
        Glide.with(BaseApplication.getApplication().applicationContext)
            .asBitmap()
            .load(img)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val targetPath = getTempImagePath()
                    val result = BitmapUtils.saveToLocal(resource, targetPath)
                    val sourcePath = getTempImagePath()
                    val suc = BitmapUtils.saveToLocal(currentBitmap, sourcePath)
                    // The action is recorded only if both temp files were written. The result
                    // bitmap and targetPath are posted even when they were not.
                    if (suc && result) {
                        val action = EditAction(sourcePath, targetPath, targetWidth, targetHeight, oldWidth, oldHeight)
                        OperationUtils.addOperation(action)
                    }
                    editImageData.postValue(resource)
                    editImagePath.postValue(targetPath)
                    hideLoading()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // The load failed, so nothing is saved or recorded; the toast and hideLoading end
                // the work started in styleMove.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    ToastUtils.showShort("图片处理失败")
                    hideLoading()
                }
            })
    }

    /**
     * Snapshots the edit view into the draft cache dir, then writes a DraftEntity through the Room
     * draft DAO. When isFromDraft is true, the passed entity gets its cover, JSON, time and name
     * replaced before insert. Otherwise a new entity is built with id 0 and type 19. After that it
     * shows a toast, refreshes the draft list on the main thread and finishes the activity.
     */
    fun saveDraft(pvsEditView: PhotoEditView, isFromDraft: Boolean, templateInfo: DraftInfo, draftEntity: DraftEntity? = null) {
        showLoading("草稿保存中...")
        launch {
            val bitmap: Bitmap = pvsEditView.drawToBitmap()
            val bitmapPath: String = CacheUtil.getDRAFT_CACHE_DIR() + System.currentTimeMillis() + ".png"
            saveToLocal(bitmap, bitmapPath)
            val currentTime: Long = System.currentTimeMillis()
            // The title is a fixed prefix plus the month and day from TimeUtils, so drafts saved
            // on the same day share a name.
            val title: String = "风格迁移-" + TimeUtils.getMonthAndDayTime(currentTime)
            if (isFromDraft) {
                if (draftEntity != null) {
                    draftEntity.apply {
                        cover = bitmapPath
                        jsonData = GsonUtils.toJson(templateInfo)
                        createTime = currentTime
                        draftName = title
                    }.run {
                        RoomDataBaseUtil.getInstance().draftDao().insert(draftEntity)
                    }
                }
            } else {
                DraftEntity(
                    0,
                    title,
                    currentTime,
                    bitmapPath,
                    19,
                    GsonUtils.toJson(templateInfo)
                ).run {
                    RoomDataBaseUtil.getInstance().draftDao().insert(this)
                }
            }
            ToastUtils.showShort("草稿保存成功")
            hideLoading()
            withContext(Dispatchers.Main) {
                ImageMattingOperationUtils.draftOperationListener?.refreshDrafts()
            }
            finishActivity()
        }
    }

    /**
     * Writes a full-quality PNG; any exception, such as a missing directory, is logged and turned
     * into false instead of being thrown.
     */
    private fun saveToLocal(bitmap: Bitmap, path: String): Boolean {
        try {
            FileOutputStream(path).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            return true
        } catch (e: Exception) {
            LogUtils.e("图片保存失败：" + e.message)
            return false
        }
    }

    //********************************分页数据*************************************
    var PAGE_SIZE: Int = 26
    /**
     * The next page to request; it advances only after a non-empty page arrives.
     */
    var currentPage: Int = 1

    /**
     * A refresh resets currentPage to 1 before the request. Any other loadType keeps the current
     * page and appends to the list.
     */
    fun getTemplateListByCategoryId(lifecycleOwner: LifecycleOwner, loadType: Int, categoryId: String) {
        if (loadType == LOAD_TYPE_REFRESH) {
            currentPage = 1
        }
        RequestUtils.getTemplateListById(lifecycleOwner, categoryId, APPID, currentPage, PAGE_SIZE, object : BaseCallbackListener<List<TemplateInfoEntity>> {
            override fun onHandlerStart() {}
            override fun onSuccess(data: List<TemplateInfoEntity>?) {
                if (data != null) {
                    // The old list is cleared only once a refresh returns data, so it stays shown
                    // while the request runs.
                    if (loadType == LOAD_TYPE_REFRESH) templateList.clear()
                    if (data.isNotEmpty()) {
                        templateList.addAll(data)
                        // The same templateList instance is posted each time, so observers get the
                        // whole accumulated list rather than just the new page.
                        templateListData.postValue(templateList)
                    }
                    // For example, a refresh that returns nothing posts ERROR_NO_DATA, while an
                    // empty page 3 during load-more posts ERROR_NO_MORE_DATA.
                    if (currentPage == 1 && data.isEmpty()) loadRequestError.postValue(ERROR_NO_DATA)
                    if (currentPage > 1 && data.isEmpty()) loadRequestError.postValue(ERROR_NO_MORE_DATA)
                    if (data.isNotEmpty()) currentPage += 1
                } else {
                    // A null body past the first page is treated as the end of the data; on page 1
                    // it is reported as a load failure.
                    if (currentPage > 1) loadRequestError.postValue(ERROR_NO_MORE_DATA)
                    else loadRequestError.postValue(ERROR_TEMPLATE_DATA_LOAD_FAILED)
                }
            }

            // Shows the server message if there is one, and always reports
            // ERROR_TEMPLATE_DATA_LOAD_FAILED, whatever the page.
            override fun onFailed(error: String?) {
                error?.let { ToastUtils.showShort(it) }
                loadRequestError.postValue(ERROR_TEMPLATE_DATA_LOAD_FAILED)
            }
        })
    }

    /**
     * With a null zip_path this does nothing at all, not even show loading. The file name is
     * URL-decoded from the last path segment. For example, ".../my%20style.zip" gives zipName "my
     * style.zip", savePath "<zip dir>my style.zip" and unzipFolderPath "<unzip dir>my style/".
     */
    fun downloadMaterial(templateInfoEntity: TemplateInfoEntity) {
        templateInfoEntity.zip_path?.let {
            showLoading("请等待...")
            var zipName: String
            var unzipFolderName: String
            var unzipFolderPath: String
            var savePath: String
            it.substring(it.lastIndexOf("/") + 1).run {
                zipName = URLDecoder.decode(this, "UTF-8")
                savePath = CacheUtil.getTEMP_STYLE_MOVE_ZIP_PATH() + zipName
                LogUtils.e("下载的文件名：$zipName")
                unzipFolderName = zipName.substring(0, zipName.lastIndexOf("."))
                LogUtils.e("下载的zip文件夹名字：${unzipFolderName}")
                unzipFolderPath = CacheUtil.getUNZIP_STYLE_MOVE_FOLDER_PATH() + unzipFolderName + File.separator
                LogUtils.e("下载的解压目录文件名：${unzipFolderPath}")
            }
            // A zip already on disk is unzipped again without downloading it.
            if (FileUtils.isFileExists(savePath)) {
                unZipFile(templateInfoEntity, savePath, unzipFolderPath)
            } else {
                DownloadCutSameMaterialManager.downloadCutSameTemplate(BaseApplication.getApplication(), it, savePath, object : DownloadCutSameMaterialManager.DownloadListener {
                    override fun onDownloadProgress(progress: Int) {

                    }

                    override fun onDownloadSuccess() {
                        unZipFile(templateInfoEntity, savePath, unzipFolderPath)
                    }

                    override fun onDownloadFailed(errorMsg: String?) {
                        errorMsg?.let { it1 -> ToastUtils.showShort(it1) }
                        hideLoading()
                    }
                })
            }
        }
    }

    /**
     * upZipCutSameDataToFolder returns the string "NULL" on failure. An empty result means the
     * files sit directly in parentFolder; any other value is a subfolder name, which is appended
     * with a trailing separator.
     */
    fun unZipFile(templateInfoEntity: TemplateInfoEntity, savePath: String, parentFolder: String) {
        launch {
            var absPath = CacheUtil.upZipCutSameDataToFolder(savePath, parentFolder)
            if (TextUtils.equals(absPath, "NULL")) {
                showToast("文件解析失败！")
                hideLoading()
                return@launch
            }
            val realPath = if (TextUtils.isEmpty(absPath)) {
                parentFolder
            } else {
                parentFolder + absPath + File.separator
            }
            templateInfoEntity.parentFolder = realPath
            LogUtils.d("unZipFile: $realPath")
            downloadMaterialSuccess.postValue(templateInfoEntity.parentFolder)
            hideLoading()
        }
    }

    /**
     * Error codes go to loadRequestError and load types are passed to getTemplateListByCategoryId;
     * the two sets use different values (0, 1, 2, 5 and 3, 4).
     */
    companion object {
        /*数据加载失败0 资源加载失败1 没有更多资源2*/
        const val ERROR_CATEGORY_LOAD_FAILED = 0
        const val ERROR_TEMPLATE_DATA_LOAD_FAILED = 1
        const val ERROR_NO_MORE_DATA = 2
        const val ERROR_NO_DATA = 5

        /**
         * 刷新加载
         */
        const val LOAD_TYPE_REFRESH = 3

        /**
         * 分页加载更多
         */
        const val LOAD_TYPE_LOAD_MORE = 4
    }

}
