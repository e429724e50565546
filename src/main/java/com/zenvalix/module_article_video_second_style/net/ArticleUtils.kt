package com.zenvalix.module_article_video_second_style.net

import com.zenvalix.module_article_video_first_style.net.ArticleUtils as ListArticles

/** The article server's lists for this style. */
object ArticleUtils {
    data class Article(val title: String, val cover: String, val article_link: String)

    /** Blocks, so call it off the main thread. */
    fun getArticleList(category: String): List<Article> =
        ListArticles.getArticleList(category).map { Article(it.title, it.cover, it.article_link) }
}
