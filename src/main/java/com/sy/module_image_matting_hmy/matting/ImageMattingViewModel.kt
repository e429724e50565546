/*
 * Backs the image matting editor: it loads the picture, runs cropping, doodling and automatic
 * matting, saves results to the gallery, shares them, and stores single or batch drafts. Input
 * comes from shared singletons: EditImageData holds the image uri and saved path, and
 * EditImageBuildUtils holds the scaled origin bitmap and the display rect. Most work runs in
 * coroutines started with launch, wrapped in showLoading/hideLoading, and hops to Dispatchers.Main
 * for the *OnMain helpers. Results reach the screen through three LiveData fields or through
 * liveData builders that emit a single Boolean.
 */
package com.sy.module_image_matting_hmy.matting

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.lib_aixiutudata.database.RoomDataBaseUtil
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.lib_pictureselect.mimetype.MimeUtils
import com.zaltabex.lib_pictureselect.utils.FileQUtils
import com.zaltabex.libbasecoreui.BaseApplication
import com.zaltabex.libbasecoreui.utils.BaseConfigFileProvider
import com.zaltabex.libbasecoreui.utils.BuildSdkUtils
import com.zaltabex.libbasecoreui.utils.TimeUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.forjrking.lubankt.Luban
import com.sy.module_image_matting_hmy.customview.CutView
import com.sy.module_image_matting_hmy.customview.PhotoEditView
import com.sy.module_image_matting_hmy.entity.DraftInfo
import com.sy.module_image_matting_hmy.entity.EditAction
import com.sy.module_image_matting_hmy.entity.EditImageData
import com.sy.module_image_matting_hmy.entity.MultiMattingEntity
import com.sy.module_image_matting_hmy.utils.CacheUtil
import com.sy.module_image_matting_hmy.utils.EditImageBuildUtils
import com.sy.module_image_matting_hmy.utils.ImageMattingUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ImageMattingViewModel : BaseViewModel2() {

    /**
     * Receives the first bitmap built by buildImage; it is posted only when
     * EditImageBuildUtils.buildData returns non-null.
     */
    val sourceImageData = MutableLiveData<Bitmap>()
    /**
     * Receives the rebuilt bitmap on reset, so observers can tell a reset apart from the first
     * load.
     */
    val editImageData = MutableLiveData<Bitmap>()
    val editImagePath = MutableLiveData<String>()

    //初始化加载图片
    fun buildImage() {
        showLoading()
        launch {
            // The uri is checked before building; if it is empty, the user gets a toast and no
            // LiveData changes.
            if (!EditImageData.imageUri.isNullOrEmpty()) {
                val buildData = EditImageBuildUtils.buildData()
                buildData?.let {
                    sourceImageData.postValue(it)
                }
                // Loading is hidden even when buildData returns null, so a failed build ends
                // silently with no post.
                hideLoading()
            } else {
                hideLoading()
                ToastUtils.showShort("图片路径为空")
            }
        }

    }

    //重置
    fun rebuildImage() {
        showLoading()
        launch {
            if (!EditImageData.imageUri.isNullOrEmpty()) {
                val buildData = EditImageBuildUtils.buildData()
                buildData?.let {
                    // withContext suspends until rebuildImageOnMain finishes on the main thread,
                    // so that step always runs before the bitmap and the path are posted.
                    withContext(Dispatchers.Main) {
                        rebuildImageOnMain()
                    }
                    editImageData.postValue(it)
                    // The path is posted right after the bitmap, so observers get both values from
                    // the same reset.
                    editImagePath.postValue("")
                }
                hideLoading()
            } else {
                hideLoading()
                ToastUtils.showShort("图片路径为空")
            }
        }

    }


    /**
     * 加载图片到编辑视图中，调一次改变一次
     */
    fun loadImageToEditView(imagePath: String) {
        // Each call starts its own coroutine, and nothing cancels or orders earlier calls, so
        // quick repeated calls can overlap.
        launch {
            loadImageToEditViewTask(imagePath, this@ImageMattingViewModel)

        }
    }



    /**
     * 加载草稿数据
     */
    fun loadDraftData(bitmap: Bitmap): Job {
        // The Job is returned so the caller can wait for or cancel the draft restore.
        return launch {
            showLoading()
            val fromDraftMattingPath = getTempImagePath()
            // The bitmap is written to a fresh temp PNG; the Boolean result is not checked here.
            saveToLocal(bitmap, fromDraftMattingPath)
            //修改数据
            val width = EditImageBuildUtils.showRectF.width().toInt()
            val height = EditImageBuildUtils.showRectF.height().toInt()
            val editActionEntity = EditAction(fromDraftMattingPath, EditImageData.imagePath, width, height, width, height)
            withContext(Dispatchers.Main) {
                loadDraftDataOnMain(editActionEntity)
            }
            // This starts a separate coroutine, so hideLoading below runs without waiting for that
            // load to finish.
            loadImageToEditView(EditImageData.imagePath)
            hideLoading()
        }
    }


    /**
     * 裁剪
     */
    fun onCutHandler(currentBitmap: Bitmap, cutView: CutView, oldWidth: Int, oldHeight: Int, targetWidth: Int, targetHeight: Int) {
        showLoading("请等待...")
        launch {
            onCutHandlerTask(cutView, currentBitmap, this@ImageMattingViewModel, targetWidth, targetHeight, oldWidth, oldHeight)
        }
    }

    /**
     * 获取临时图片路径
     */
    private fun getTempImagePath() = CacheUtil.imgCacheDir.toString() + File.separator + "Temp_" + System.currentTimeMillis() + ".png"

    /**
     * 自动抠图
     */
    fun matting(currentBitmap: Bitmap, oldWidth: Int, oldHeight: Int, targetWidth: Int, targetHeight: Int) {
        showLoading("抠图中...")
        launch {
            // The listener gets this coroutine's scope as well as the sizes, so the matting
            // callback can continue work inside it.
            val mattingListener = mattingListener(this@ImageMattingViewModel, currentBitmap, targetWidth, targetHeight, oldWidth, oldHeight, this)
            //已有保存的图片路径时优先使用
            if (!EditImageData.imagePath.isNullOrEmpty()) {
                ImageMattingUtils.mattingImagePath(EditImageData.imagePath, false, "", mattingListener)
            } else {
                //缩放图不可用时改用原图uri
                if (EditImageBuildUtils.originBitmap == null || EditImageBuildUtils.originBitmap?.isRecycled!!) {
                    LogUtils.d("matting: 使用原图")
                    val fromFile = Uri.parse(EditImageData.imageUri)
                    ImageMattingUtils.mattingImagePath(BaseApplication.getApplication().applicationContext, fromFile, listener = mattingListener)
                } else {
                    LogUtils.d("matting: 使用缩放图")
                    // The scaled bitmap is encoded to PNG in memory; PNG is lossless, so the
                    // quality value of 100 has no effect on the pixels.
                    ByteArrayOutputStream().use { byteArrayOutputStream ->
                        EditImageBuildUtils.originBitmap!!.compress(
                            Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream
                        )
                        // toByteArray copies the whole encoded buffer, so the image is held twice
                        // in memory for the length of the call.
                        val inputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
                        ImageMattingUtils.mattingImagePath(inputStream, false, "", mattingListener)
                    }
                }
            }

        }
    }


    /**
     * 涂鸦
     */
    fun onHandlerTuya(currentBitmap: Bitmap, tuyaBitmap: Bitmap, oldWidth: Int, oldHeight: Int, targetWidth: Int, targetHeight: Int) {
        showLoading("请等待...")
        launch {
            onHandlerTuyaTask(tuyaBitmap, this@ImageMattingViewModel, currentBitmap, targetWidth, targetHeight, oldWidth, oldHeight)

        }
    }

    /**
     *存图到相册公共目录
     */
    fun savePicToPublic(context: Context, imgPath: String): LiveData<Boolean> = liveData {
        // The liveData block starts when observed and emits exactly once: true on success, false
        // on failure.
        showLoading()
        // On Android Q and later the file is copied into DCIM through FileQUtils; earlier versions
        // copy it straight into imgSaveDir.
        if (BuildSdkUtils.isAndroidQ()) {
            val mMediaType = MimeUtils.guessMimeTypeFromExtension("png")
            val newFileName = "OUT_" +System.currentTimeMillis() + ".png"
            val uri = FileQUtils.copyImageToDCIM(BaseApplication.getApplication(), mMediaType, imgPath, newFileName)
            hideLoading()
            if (uri==null){
                emit(false)
            }else{
                //发送广播，进行媒体库刷新
                BaseApplication.getApplication().sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri))
                emit(true)
            }

        } else {
            // On older versions the name is OUT_ plus the current millis; a copy failure yields
            // false.
            val saveImgPath = "${CacheUtil.imgSaveDir}/OUT_${System.currentTimeMillis()}.png"
            val copyResult = FileUtils.copy(imgPath, saveImgPath)
            hideLoading()
            if (copyResult) {
                //发送广播，进行媒体库刷新
                BaseApplication.getApplication().sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(File(saveImgPath))))
                emit(true)
            } else {
                emit(false)
            }
        }
    }


    fun savePicListToPublic(context: Context, imgPathList: List<MultiMattingEntity>):  LiveData<Boolean> = liveData {
        showLoading()
        // Only a thrown exception aborts the loop and yields false; a null uri or a failed copy
        // for one item is skipped silently, and the result is still true.
        val runCatching = kotlin.runCatching {
            imgPathList.forEach {
                if (BuildSdkUtils.isAndroidQ()) {
                    val mMediaType = MimeUtils.guessMimeTypeFromExtension("png")
                    val newFileName = "OUT_" +System.currentTimeMillis() + ".png"
                    val uri = FileQUtils.copyImageToDCIM(BaseApplication.getApplication(), mMediaType, it.mattingImgPath, newFileName)
                    if (uri!=null){
                        //发送广播，进行媒体库刷新
                        BaseApplication.getApplication().sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri))
                    }
                } else {
                    // The entity position is added to the pre-Q name so that items copied within
                    // the same millisecond get different files.
                    val saveImgPath = "${CacheUtil.imgSaveDir}/OUT_${System.currentTimeMillis()}_${it.position}.png"
                    val copyResult = FileUtils.copy(it.mattingImgPath, saveImgPath)
                    if (copyResult){
                        //发送广播，进行媒体库刷新
                        BaseApplication.getApplication().sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(File(saveImgPath))))
                    }
                }
            }
        }
        runCatching.onFailure {
            // Files copied before the failure stay in the gallery; only the result reports false.
            hideLoading()
            emit(false)
            LogUtils.d("savePicListToPublic: ${it.message}")
        }
        if (runCatching.isSuccess){
            hideLoading()
            emit(true)
        }
    }

    fun shareMore(context: Context, imgPath: String, content: String) {
        runCatching {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            // 临时授权读取uri
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // NEW_TASK lets startActivity work when context is not an Activity.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FileProvider turns the private file into a content uri under the authority
            // packageName + ".fileProvider"; any exception in this block shows the failure toast.
            shareIntent.putExtra(Intent.EXTRA_STREAM, BaseConfigFileProvider.getUriForFile(context,context.packageName + ".fileProvider",File(imgPath)))
            context.startActivity(Intent.createChooser(shareIntent, content))
        }.onFailure {
            ToastUtils.showShort("分享失败")
        }
    }


    /**
     * 保存草稿
     * @param isFromDraft 是否从草稿跳转过来的
     * @param pvsEditView 编辑的view
     * @param templateInfo 草稿保存的json信息
     * @param draftEntity 草稿实体类，传进来只用于替换
     */
    fun saveDraft(pvsEditView: PhotoEditView, isFromDraft: Boolean, templateInfo: DraftInfo, draftEntity: DraftEntity? = null) {
        showLoading("草稿保存中...")
        launch {
            // drawToBitmap throws if the view has not been laid out yet; the cover is a snapshot
            // of the edit view as currently shown.
            val coverBitmap: Bitmap = pvsEditView.drawToBitmap()
            val coverPath = CacheUtil.getDRAFT_CACHE_DIR() + System.currentTimeMillis() + ".png"
            // If the cover cannot be written, nothing is stored in the database and the method
            // returns early.
            if (!saveToLocal(coverBitmap, coverPath)) {
                ToastUtils.showShort("草稿保存失败")
                hideLoading()
                return@launch
            }
            val nowTime = System.currentTimeMillis()
            val templateName = "魔法抠图-" + TimeUtils.getMonthAndDayTime(nowTime)
            if (isFromDraft) {
                //替换草稿数据
                if (draftEntity != null) {
                    draftEntity.cover = coverPath
                    draftEntity.jsonData = GsonUtils.toJson(templateInfo)
                    draftEntity.createTime = nowTime
                    draftEntity.draftName = templateName
                    RoomDataBaseUtil.getInstance().draftDao().insert(draftEntity)
                }
            } else {
                // Single-matting drafts are stored with type 1; saveMultiDraft uses 3 for batch
                // drafts.
                val draft = DraftEntity(0, templateName, nowTime, coverPath, 1, GsonUtils.toJson(templateInfo))
                RoomDataBaseUtil.getInstance().draftDao().insert(draft)
            }
            ToastUtils.showShort("草稿保存成功")
            hideLoading()
            // The main-thread step runs before the activity is finished.
            withContext(Dispatchers.Main){
                saveDraftOnMain()
            }
            finishActivity()
        }

    }

    /**
     * Any exception while opening or writing returns false after logging; the Boolean from
     * bitmap.compress itself is ignored.
     */
    private fun saveToLocal(bitmap: Bitmap, toPath: String): Boolean {
        try {
            FileOutputStream(toPath).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
        } catch (e: Exception) {
            LogUtils.e("图片保存失败：" + e.message)
            return false
        }
        return true
    }

    private fun compress(context: FragmentActivity, multiMattingEntity: MultiMattingEntity, index: Int) {
        // Luban skips images under the 200 KB ignoreBy threshold and writes the PNG output into
        // imgCacheDir.
        Luban.with(context) //传入Context
            .load(multiMattingEntity.imgUri) //传入要压缩的图片
            .setOutPutDir(CacheUtil.imgCacheDir.absolutePath) //文件保存地址
            .concurrent(true) //异步压缩
            .useDownSample(true) // 开启降采样
            .format(Bitmap.CompressFormat.PNG) //强制压缩格式
            .ignoreBy(200) //不压缩的阈值
            .quality(100) // 0~100 压缩质量
            .compressObserver({
                onCompletion {  }
                // On a compression error the loading dialog is hidden and the message is shown; no
                // matting starts for that entity.
                onError { throwable, filePath -> //异常回调
                    LogUtils.e("onError: 压缩失败${throwable.message}")
                    hideLoading()
                    ToastUtils.showShort(throwable.message)
                }
                onStart {  }
                onSuccess { file: File ->
                    LogUtils.d("onSuccess: 压缩成功$file")
                    // runBlocking blocks the callback thread until doMultiMattingTask finishes for
                    // this file, so matting for an image starts only after its compression
                    // succeeds.
                    runBlocking {
                        //挂起等待抠图完成
                        doMultiMatting(file, index,multiMattingEntity).await()
                    }

                }
            }).launch()
    }

    /**
     * async runs in the view model's own scope, so the task is tied to that scope rather than to
     * the Luban callback.
     */
    private fun doMultiMatting(file: File, index: Int, multiMattingEntity: MultiMattingEntity): Deferred<Unit> = async {
        doMultiMattingTask(file, index,multiMattingEntity)
    }


    /**
     * return inside runCatching exits multiMatting itself, since runCatching is inline; an empty
     * list does nothing.
     */
    fun multiMatting(context: FragmentActivity, imgUriList: MutableList<MultiMattingEntity>) {
        runCatching {
            if (imgUriList.isEmpty()) {
                return
            }
            // The list index is passed through compress to the matting task, so each result maps
            // back to its entry.
            imgUriList.forEachIndexed { index, multiMattingEntity ->
                //已抠图完成的跳过
                if (multiMattingEntity.mattingProgress != 100) {
                    // Compressions are started one after another but not awaited, so several
                    // images can be processed at once.
                    compress(context, multiMattingEntity, index)
                }
            }
        }.onFailure {
            LogUtils.e("multiMatting: ${it.message}")
        }
    }


    fun saveMultiDraft(cover:RecyclerView,
                       isFromDraft: Boolean,
                       mattinglist: MutableList<MultiMattingEntity>,
                       draftEntity: DraftEntity?){
        showLoading("草稿保存中...")
        launch {
            val coverBitmap: Bitmap = cover.drawToBitmap()
            val coverPath = CacheUtil.getDRAFT_CACHE_DIR() + System.currentTimeMillis() + ".png"
            // Unlike saveDraft, a failed cover write is not checked here, and the draft is still
            // saved.
            saveToLocal(coverBitmap, coverPath)
            //将不必要的信息置为null，好保存
            mattinglist.forEach {
                // The listener field is cleared on the caller's own entities before Gson
                // serialization, so those objects lose their listeners after saving.
                it.mattingListener=null
            }

            val nowTime = System.currentTimeMillis()
            val templateName = "批量抠图-" + TimeUtils.getMonthAndDayTime(nowTime)
            if (isFromDraft) {
                //替换草稿数据
                if (draftEntity != null) {
                    draftEntity.cover = coverPath
                    draftEntity.jsonData = GsonUtils.toJson(mattinglist)
                    draftEntity.createTime = nowTime
                    draftEntity.draftName = templateName
                    RoomDataBaseUtil.getInstance().draftDao().insert(draftEntity)
                }
            } else {
                // Batch drafts store the whole entity list as JSON with type 3.
                val draft = DraftEntity(0, templateName, nowTime, coverPath, 3, GsonUtils.toJson(mattinglist))
                RoomDataBaseUtil.getInstance().draftDao().insert(draft)
            }
            ToastUtils.showShort("草稿保存成功")
            hideLoading()
            withContext(Dispatchers.Main){
                saveDraftOnMain()
            }
            finishActivity()
        }
    }

}
