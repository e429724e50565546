/*
 * Compresses a user-picked image, hands it to one of four image-processing routines and saves
 * results as drafts. handleImg shows a loading indicator, compresses the image into the cache
 * directory and picks a routine by funType. Each routine calls ImageMattingUtils with a listener
 * and, on finish, posts the result path to successData. The loading indicator is hidden only by
 * the compression error callback or by a routine's finish or failure callback. saveDraft stores
 * the current DraftInfo as JSON in the Room draft table, refreshes the draft list on the main
 * thread and closes the activity.
 */
package com.sy.module_image_matting_hmy.facevivid

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ixlevel.lib_aixiutudata.database.RoomDataBaseUtil
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.utils.TimeUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.forjrking.lubankt.Luban
import com.sy.module_image_matting_hmy.entity.DraftInfo
import com.sy.module_image_matting_hmy.listener.HandleListener
import com.sy.module_image_matting_hmy.utils.CacheUtil
import com.sy.module_image_matting_hmy.utils.ImageMattingOperationUtils
import com.sy.module_image_matting_hmy.utils.ImageMattingUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceVividViewModel:BaseViewModel2() {


    /**
     * Holds the absolute cache path of a processed image. It is written with postValue, so it can
     * be set from whatever thread the listener callbacks run on. It is never set on failure.
     */
    val successData: MutableLiveData<String> = MutableLiveData()

    /**
     * funType selects the routine. A value other than the four handled in onSuccess starts no
     * routine, and nothing then hides the loading indicator.
     */
    fun handleImg(context: FragmentActivity,sourceImgUri:String, funType:Int)
    {
        showLoading("请等待...")

        // Output is written as PNG at quality 100 into CacheUtil.imgCacheDir. ignoreBy(200) sets
        // the size threshold below which Luban does not compress, and down-sampling is enabled for
        // larger images.
        Luban.with(context)
            .load(Uri.parse(sourceImgUri))
            .setOutPutDir(CacheUtil.imgCacheDir.absolutePath)
            .concurrent(true)
            .useDownSample(true)
            .format(Bitmap.CompressFormat.PNG)
            .ignoreBy(200)
            .quality(100)
            .compressObserver {
                // `it` is the compressed output file. Its absolute path, not the original URI, is
                // what each routine receives.
                onSuccess {
                    LogUtils.d("onSuccess: 压缩成功"+it)
                    // 23: beautify, 20: cartoon, 7: repair, 22: vivid
                    when(funType){
                        23->{
                            dobeautiful(context,it.absolutePath)
                        }
                        20->{
                            photoCartoon(context,it.absolutePath)
                        }
                        7->{
                            photoRepair(context,it.absolutePath)
                        }
                        22->{
                            doVivid(context,it.absolutePath)
                        }
                    }
                }
                onStart {  }
                onCompletion {  }
                // A compression failure ends the flow here: no routine runs and successData stays
                // unchanged.
                onError { e,uri->
                    LogUtils.e("onError: 压缩失败"+e.message)
                    hideLoading()
                    ToastUtils.showShort(e.message)
                }

            }.launch()
    }

    /**
     * The four routines differ only in the ImageMattingUtils call and their log text. Each one
     * either posts the path and hides loading, or shows the error and hides loading.
     */
    private fun doVivid(context: Context, absolutePath: String) = launch(coroutineContext){

        ImageMattingUtils.faceVividImagePath(context,absolutePath,object : HandleListener{
            override fun onStart() {

            }

            override fun onProgress(progress: Int) {
                LogUtils.d("一键清晰 当前进度: $progress ")
            }

            override fun onFinish(imgPath: String) {
                LogUtils.d("一键清晰 缓存路径: $imgPath ")
                successData.postValue(imgPath)
                hideLoading()
            }

            override fun onFailure(errorMessage: String?) {
                ToastUtils.showShort(errorMessage)
                LogUtils.d("onFailure: $errorMessage")
                hideLoading()
            }

        })
    }
    private fun dobeautiful(context: Context, absolutePath: String) = launch(coroutineContext){

        ImageMattingUtils.beautifulImagePath(context,absolutePath,object : HandleListener{
            override fun onStart() {

            }

            override fun onProgress(progress: Int) {
                LogUtils.d("一键美化 当前进度: $progress ")
            }

            override fun onFinish(imgPath: String) {
                LogUtils.d("一键美化 缓存路径: $imgPath ")
                successData.postValue(imgPath)
                hideLoading()
            }

            override fun onFailure(errorMessage: String?) {
                ToastUtils.showShort(errorMessage)
                LogUtils.d("onFailure: $errorMessage")
                hideLoading()
            }

        })
    }

    private fun photoRepair(context: Context, absolutePath: String) = launch(coroutineContext){

        ImageMattingUtils.photoRepairImagePath(context,absolutePath,object : HandleListener{
            override fun onStart() {

            }

            override fun onProgress(progress: Int) {
                LogUtils.d("照片修复 当前进度: $progress ")
            }

            override fun onFinish(imgPath: String) {
                LogUtils.d("照片修复 缓存路径: $imgPath ")
                successData.postValue(imgPath)
                hideLoading()
            }

            override fun onFailure(errorMessage: String?) {
                ToastUtils.showShort(errorMessage)
                LogUtils.d("onFailure: $errorMessage")
                hideLoading()
            }

        })
    }
    private fun photoCartoon(context: Context, absolutePath: String) = launch(coroutineContext){

        ImageMattingUtils.photoCartoonImagePath(context,absolutePath,object : HandleListener{
            override fun onStart() {

            }

            override fun onProgress(progress: Int) {
                LogUtils.d("照片漫化 当前进度: $progress ")
            }

            override fun onFinish(imgPath: String) {
                LogUtils.d("照片漫化 缓存路径: $imgPath ")
                successData.postValue(imgPath)
                hideLoading()
            }

            override fun onFailure(errorMessage: String?) {
                ToastUtils.showShort(errorMessage)
                LogUtils.d("onFailure: $errorMessage")
                hideLoading()
            }

        })
    }

    /**
     * When isFromDraft is false, a new DraftEntity is built from funType. In both branches
     * templateInfo.imagePath becomes the cover and the whole templateInfo is serialized with Gson
     * as the JSON data.
     */
    fun saveDraft(title:String,funType:Int,isFromDraft:Boolean,templateInfo: DraftInfo,draftEntity: DraftEntity?=null){
        showLoading("草稿保存中...")
        launch{
            val currentTime = System.currentTimeMillis()
            val currentTimeString=TimeUtils.getMonthAndDayTime(currentTime)
            // The name joins title and the month-and-day string of the save time with a hyphen.
            // For example, title "T" and time string "S" give "T-S".
            val draftName = title+"-$currentTimeString"

            // If isFromDraft is true but draftEntity is null, the let block is skipped and nothing
            // is inserted. The success toast, refresh and finish below still run.
            if (isFromDraft)
            {
                draftEntity?.let {
                    it.cover = templateInfo.imagePath
                    val json = GsonUtils.toJson(templateInfo)
                    it.jsonData=json
                    // The reused entity gets the current save time and a fresh name, so a re-saved
                    // draft shows the new time and name.
                    it.createTime = currentTime
                    it.draftName = draftName
                    RoomDataBaseUtil.getInstance().draftDao().insert(it)
                }
            }else{
                val imagePath = templateInfo.imagePath
                val json = GsonUtils.toJson(templateInfo)
                val draft = DraftEntity(0,draftName,currentTime,imagePath,funType,json)
                RoomDataBaseUtil.getInstance().draftDao().insert(draft)
            }
            ToastUtils.showShort("草稿保存成功")
            hideLoading()
            // The draft listener is optional and is only called if set. It runs on
            // Dispatchers.Main after the insert call.
            withContext(Dispatchers.Main){
                ImageMattingOperationUtils.draftOperationListener?.refreshDrafts()
            }
            // Runs last, after the insert and the refresh, so the screen closes only once both
            // have been issued.
            finishActivity()
        }
    }
}
