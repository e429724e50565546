package com.zenvalix.module_article_video_second_style.net

/** The article server's entries for this style. */
object ArticleUtils {
    data class Article(val title: String, val cover: String, val article_link: String)
}
