/*
 * Drives an avatar cartoon editing screen: it builds the working bitmap, sends it to
 * ImageMattingUtils for cartoon conversion, and publishes results through LiveData that the screen
 * observes. Each recorded change goes to OperationUtils.addOperation as an EditAction that pairs a
 * saved PNG snapshot with an image path and sizes, while rebuildImage clears that history.
 * Wherever the edit bitmap is posted, its path is posted next to it. Drafts are stored in the Room
 * draft table with a cover drawn from the edit view, and template lists are fetched page by page
 * into one shared list.
 */
package com.sy.module_image_matting_hmy.avatarcartoon

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.view.drawToBitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ixlevel.lib_aixiutudata.database.RoomDataBaseUtil
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.ixlevel.lib_http_material.BaseCallbackListener
import com.ixlevel.lib_http_material.RequestUtils
import com.blankj.utilcode.util.AppUtils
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
import com.sy.module_image_matting_hmy.listener.HandleListener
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

class AvatarCartoonViewModel : BaseViewModel2() {

    /**
     * Package name of the running app, sent as the app id parameter of the template list request.
     */
    val APPID: String = AppUtils.getAppPackageName()

    /**
     * Only buildImage posts here; every other image update goes to editImageData instead.
     */
    val sourceImageData = MutableLiveData<Bitmap>()
    /**
     * Holds the bitmap shown for editing; editImagePath is posted right after it in each place
     * that updates it.
     */
    val editImageData = MutableLiveData<Bitmap>()
    val editImagePath = MutableLiveData<String>()
    /**
     * Accumulates every page fetched since the last refresh; templateListData is posted this same
     * instance, so observers also see later appends to it.
     */
    val templateList = ArrayList<TemplateInfoEntity>()

    val templateListData = MutableLiveData<MutableList<TemplateInfoEntity>>()

    /**
     * Carries one of the ERROR_ codes from the companion object.
     */
    val loadRequestError = MutableLiveData<Int>()

    /**
     * Error codes and load types share one range, 0 to 5, so no two values collide; only
     * LOAD_TYPE_REFRESH is ever compared, so any other load type acts as loading more.
     */
    companion object {
        const val ERROR_CATEGORY_LOAD_FAILED: Int = 0
        const val ERROR_TEMPLATE_DATA_LOAD_FAILED: Int = 1
        const val ERROR_NO_MORE_DATA: Int = 2
        const val LOAD_TYPE_REFRESH: Int = 3
        const val LOAD_TYPE_LOAD_MORE: Int = 4
        const val ERROR_NO_DATA: Int = 5
    }

    /**
     * PAGE_SIZE is sent as the request's page size; currentPage is the next page to ask for,
     * starting at 1 and advanced only after a non-empty page.
     */
    var PAGE_SIZE = 26
    var currentPage = 1

    /**
     * Builds the composed bitmap in a coroutine; a null result posts nothing, but the loading
     * dialog is still hidden.
     */
    fun buildImage() {
        showLoading("请等待...")
        launch {
            val bitmap = EditImageBuildUtils.buildData()
            bitmap?.let {
                sourceImageData.postValue(it)
            }
            hideLoading()
        }
    }

    /**
     * 重新绘制图片数据
     * */
    fun rebuildImage() {
        showLoading("请等待...")
        launch {
            val bitmap = EditImageBuildUtils.buildData()
            bitmap?.let {
                //使用Main线程触发状态改变
                withContext(Dispatchers.Main) {
                    // Clearing and notifying finish on Main before postValue is called, so the
                    // history is already empty when observers receive the rebuilt bitmap.
                    OperationUtils.clear()
                    EditImageData.notifyDataChanged()
                }
                editImageData.postValue(it)
                // The rebuilt bitmap has no file behind it, so the path is reset along with it.
                editImagePath.postValue("")
            }
            hideLoading()
        }
    }

    /**
     * 从草稿箱加载
     * */
    fun loadDraftData(bitmap: Bitmap): Job {
        // Returns the Job so the caller can wait for or cancel the load.
        return launch {
            showLoading("请等待...")
            val path = getTempImagePath()
            // The draft bitmap is written to a fresh temp PNG whose path becomes the first
            // argument of the recorded action.
            saveToLocal(bitmap, path)
            // Both size pairs come from showRectF, so the action records no size change; a 600.7
            // by 400.2 rect gives 600 by 400 for both pairs after toInt truncation.
            val width = EditImageBuildUtils.showRectF.width().toInt()
            val height = EditImageBuildUtils.showRectF.height().toInt()
            val editAction = EditAction(path, EditImageData.imagePath, width, height, width, height)
            //使用主线程触发状态改变
            withContext(Dispatchers.Main) {
                OperationUtils.addOperation(editAction)
            }
            // Loads the path stored as the action's second argument in its own coroutine, so
            // hideLoading below can run before the decoded bitmap is posted.
            loadImageToEditView(EditImageData.imagePath)
            hideLoading()
        }
    }

    /**
     * 加载图片到编辑view
     * */
    fun loadImageToEditView(imagePath: String) {
        // decodeFile returns null for a missing or undecodable file, and then neither LiveData
        // changes.
        launch {
            val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
            bitmap?.let {
                editImageData.postValue(it)
                editImagePath.postValue(imagePath)
            }
        }
    }

    private fun getTempImagePath(): String {
        // Names are unique only per millisecond; two calls in the same millisecond get the same
        // path, and the second write replaces the first.
        return CacheUtil.imgCacheDir.toString() + File.separator + "Temp_" + System.currentTimeMillis() + ".png"
    }


    /**
     * 头像卡通化
     * currentBitmap 当前的bitmap
     * oldWidth     修改前的宽度
     * oldHeight    修改前的高度
     * targetWidth  修改后的宽度
     * targetHeight 修改后的高度
     * cartoonType  卡通图片类型
     *
     * */
    fun avatarCartoon(
        currentBitmap: Bitmap, oldWidth: Int, oldHeight: Int,
        targetWidth: Int, targetHeight: Int, cartoonType: Int
    ) {
        showLoading("图片修改中...")
        launch {
            // The callback carries the rest of the flow: onFinish hands the result path to
            // handleResultBitmap, onFailure shows the message, and both hide the loading dialog.
            val callback = object :
                HandleListener {
                override fun onStart() {
                }

                override fun onProgress(progress: Int) {
                    LogUtils.d("卡通头像 当前进度: $progress ")
                }

                override fun onFinish(imgPath: String) {
                    LogUtils.d("卡通头像 缓存路径: $imgPath ")
                    handleResultBitmap(
                        imgPath,
                        currentBitmap,
                        targetWidth,
                        targetHeight,
                        oldWidth,
                        oldHeight
                    )
                    // Hides the dialog before Glide finishes; handleResultBitmap hides it again
                    // when its load completes or fails.
                    hideLoading()
                }

                override fun onFailure(errorMessage: String?) {
                    ToastUtils.showShort(errorMessage)
                    LogUtils.d("onFailure: $errorMessage")
                    hideLoading()
                }
            }

            // A recycled originBitmap can no longer be compressed, so the image is read again from
            // EditImageData.imageUri; otherwise originBitmap must be non-null for the !! below.
            if (EditImageBuildUtils.originBitmap?.isRecycled == true) {
                //使用原图
                LogUtils.d("avatarCartoon: 使用原图")
                ImageMattingUtils.avatarCartoonImagePath(
                    BaseApplication.getApplication().applicationContext,
                    Uri.parse(EditImageData.imageUri),
                    cartoonType,
                    callback
                )
            } else {
                //使用缩放图
                LogUtils.d("avatarCartoon: 使用缩放图")
                // Compresses originBitmap losslessly to PNG in memory and hands the bytes over as
                // a stream; the output stream is closed once avatarCartoonImagePath returns.
                ByteArrayOutputStream().use {
                    EditImageBuildUtils.originBitmap!!.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        it
                    )
                    ImageMattingUtils.avatarCartoonImagePath(
                        ByteArrayInputStream(it.toByteArray()),
                        cartoonType,
                        callback
                    )
                }
            }
        }
    }


    /**
     * 卡通化 - 处理结果图片数据
     * */
    @SuppressLint("CheckResult")
    private fun handleResultBitmap(
        img: String, currentBitmap: Bitmap, targetWidth: Int,
        targetHeight: Int, oldWidth: Int, oldHeight: Int
    ) {
        // Glide decodes the result file and calls the target back on the main thread.
        Glide.with(BaseApplication.getApplication().applicationContext)
            .asBitmap()
            .load(img)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val path = getTempImagePath()
                    // The pre-edit bitmap is saved first and only a successful save records the
                    // action, but the result is shown either way; arguments go snapshot path,
                    // result path, target size, then old size.
                    if (BitmapUtils.saveToLocal(currentBitmap, path)) {
                        val editAction = EditAction(
                            path,
                            img,
                            targetWidth,
                            targetHeight,
                            oldWidth,
                            oldHeight
                        )
                        OperationUtils.addOperation(editAction)
                    }
                    editImageData.postValue(resource)
                    editImagePath.postValue(img)
                    hideLoading()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // A failed load leaves the edit image, its path and the history unchanged.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    ToastUtils.showShort("图片处理失败")
                    hideLoading()
                }
            })
    }

    @SuppressLint("CheckResult")
    fun saveDraft(
        pvsEditView: PhotoEditView, isFromDraft: Boolean, templateInfo: DraftInfo,
        draftEntity: DraftEntity? = null
    ) {
        showLoading("草稿保存中...")
        launch {
            //保存封面到本地
            val bitmap = pvsEditView.drawToBitmap()
            // Cover files are named by millisecond time inside the draft cache directory.
            val coverPath = CacheUtil.getDRAFT_CACHE_DIR() + System.currentTimeMillis() + ".png"
            saveToLocal(bitmap, coverPath)
            // A second clock read, separate from the one in the cover name; it becomes the
            // creation time and supplies the month and day in the draft name.
            val coverFile = System.currentTimeMillis()
            //创建草稿
            val draftName = "卡通头像-" + TimeUtils.getMonthAndDayTime(coverFile)
            // A draft opened from the draft box has its passed entity updated in place and
            // inserted again; a new draft gets a fresh DraftEntity built from the same name, time,
            // cover and JSON.
            if (isFromDraft) {
                draftEntity?.let {
                    it.cover = coverPath
                    val json = GsonUtils.toJson(templateInfo)
                    it.jsonData = json
                    it.createTime = coverFile
                    it.draftName = draftName
                    RoomDataBaseUtil
                        .getInstance()
                        .draftDao()
                        .insert(it)
                }
            } else {
                val json = GsonUtils.toJson(templateInfo)
                RoomDataBaseUtil
                    .getInstance()
                    .draftDao()
                    .insert(
                        DraftEntity(
                            0,
                            draftName,
                            coverFile,
                            coverPath,
                            21,
                            json
                        )
                    )
            }
            ToastUtils.showShort("草稿保存成功")
            hideLoading()
            //刷新草稿箱
            withContext(Dispatchers.Main) {
                // The refresh runs on Main, and only after it does the activity close.
                ImageMattingOperationUtils.draftOperationListener?.refreshDrafts()
            }
            finishActivity()
        }
    }

    /**
     * Writes the bitmap as lossless PNG; any exception, such as a missing directory, is logged and
     * reported as false.
     */
    private fun saveToLocal(bitmap: Bitmap, path: String): Boolean {
        return try {
            FileOutputStream(path).use { fos ->
                // 将Bitmap对象压缩成PNG格式，质量为100%，存储到文件输出流中
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            true
        } catch (e: Exception) {
            LogUtils.e("图片保存失败：" + e.message)
            false
        }
    }

    /**
     * 根据分类id获取模板信息
     * @param categoryId 分类id
     * @param loadType   加载类型  3 刷新数据
     * */
    fun getTemplateListByCategoryId(
        lifecycleOwner: LifecycleOwner, loadType: Int, categoryId: String
    ) {
        // A refresh restarts at page 1; load more keeps the page left by the last non-empty
        // response.
        if (loadType == LOAD_TYPE_REFRESH) {
            currentPage = 1
        }
        RequestUtils.getTemplateListById(
            lifecycleOwner, categoryId, APPID, currentPage, PAGE_SIZE, object : BaseCallbackListener<List<TemplateInfoEntity>> {
                override fun onSuccess(data: List<TemplateInfoEntity>?) {
                    if (data != null) {
                        if (loadType == LOAD_TYPE_REFRESH) {
                            // The list is cleared only once a refresh succeeds, so a failed
                            // refresh keeps the old items.
                            templateList.clear()
                        }
                        if (data.isNotEmpty()) {
                            templateList.addAll(data)
                            // An empty page is not posted, so after a refresh that returns nothing
                            // the list is already cleared but observers learn of it only through
                            // ERROR_NO_DATA.
                            templateListData.postValue(templateList)
                        }
                        if (currentPage == 1 && data.isEmpty()) {
                            loadRequestError.postValue(ERROR_NO_DATA)
                        }
                        if (currentPage > 1 && data.isEmpty()) {
                            loadRequestError.postValue(ERROR_NO_MORE_DATA)
                        }
                        if (data.isNotEmpty()) {
                            // With PAGE_SIZE 26: a refresh returning 26 items moves currentPage to
                            // 2; a load more returning 10 makes the list 36 long and the page 3;
                            // an empty third page posts ERROR_NO_MORE_DATA and leaves the page at
                            // 3, so the next call asks for page 3 again.
                            currentPage++
                        }
                    } else {
                        // Null data past the first page is treated like an empty page, while on
                        // the first page it counts as a failed load.
                        if (currentPage > 1) {
                            loadRequestError.postValue(ERROR_NO_MORE_DATA)
                        } else {
                            loadRequestError.postValue(ERROR_TEMPLATE_DATA_LOAD_FAILED)
                        }
                    }
                }

                override fun onFailed(error: String?) {
                    error?.let {
                        ToastUtils.showShort(it)
                    }
                    // The page is not advanced, so a retry requests the same page.
                    loadRequestError.postValue(ERROR_TEMPLATE_DATA_LOAD_FAILED)
                }

                override fun onHandlerStart() {

                }
            })
    }
}
