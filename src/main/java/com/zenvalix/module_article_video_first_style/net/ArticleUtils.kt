package com.zenvalix.module_article_video_first_style.net

import android.net.Uri
import com.zaltabex.libbasecoreui.BaseApplication
import org.json.JSONArray

/** The article server: the articles of a category. */
object ArticleUtils {
    data class Article(val title: String, val cover: String, val article_link: String)

    /** Blocks, so call it off the main thread. */
    fun getArticleList(category: String): List<Article> {
        val url = "http://${BaseApplication.getApplication().httpHost}/api/v1/article/list?category=${Uri.encode(category)}"
        val data = ContentClient.getData(url) as JSONArray
        return (0 until data.length()).map { data.getJSONObject(it) }.map {
            Article(it.getString("title"), it.getString("cover"), it.getString("article_link"))
        }
    }
}
