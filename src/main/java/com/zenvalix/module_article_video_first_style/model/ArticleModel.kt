package com.zenvalix.module_article_video_first_style.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.zenvalix.module_article_video_first_style.net.ArticleUtils
import kotlinx.coroutines.launch

class ArticleModel : BaseViewModel2() {
    val articleList = MutableLiveData<List<ArticleUtils.Article>>()

    /** Loads a category's articles; a failed load shows an empty list and says why. */
    fun getArticleList(context: Context, category: String) {
        launch {
            articleList.postValue(runCatching { ArticleUtils.getArticleList(category) }.getOrElse {
                showToast("文章加载失败")
                emptyList()
            })
        }
    }
}
