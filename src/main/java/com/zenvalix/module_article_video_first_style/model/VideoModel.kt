package com.zenvalix.module_article_video_first_style.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.zenvalix.module_article_video_first_style.net.VideoUtils
import kotlinx.coroutines.launch

class VideoModel : BaseViewModel2() {
    val videoList = MutableLiveData<List<VideoUtils.VideoInfo>>()

    /** Loads a category's videos; a failed load shows an empty list and says why. */
    fun getVideoList(context: Context, categoryId: String) {
        launch {
            videoList.postValue(runCatching { VideoUtils.getVideoList(categoryId) }.getOrElse {
                showToast("视频加载失败")
                emptyList()
            })
        }
    }
}
