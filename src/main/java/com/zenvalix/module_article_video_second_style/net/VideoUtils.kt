package com.zenvalix.module_article_video_second_style.net

import com.zenvalix.module_article_video_first_style.net.VideoUtils as ListVideos

/** The video server's lists for this style; playing goes to the app's video screen. */
object VideoUtils {
    data class VideoInfo(val title: String, val img: String, val pid: String, val url: String)

    /** Blocks, so call it off the main thread. */
    fun getVideoList(categoryId: String): List<VideoInfo> =
        ListVideos.getVideoList(categoryId).map { VideoInfo(it.title, it.img, it.pid, it.url) }

    @JvmStatic
    fun playListVideo(pid: String) = ListVideos.playListVideo(pid)
}
