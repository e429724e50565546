package com.zenvalix.module_article_video_first_style.net

import android.content.Intent
import android.net.Uri
import com.zaltabex.libbasecoreui.BaseApplication
import com.zenvalix.module_article_video_first_style.ui.video.FirstStyleVideoSingleActivity
import org.json.JSONArray

/** The video server: lists of videos by category or playlist, and playing them. */
object VideoUtils {
    data class VideoInfo(val title: String, val img: String, val pid: String, val url: String)

    private fun host() = "http://${BaseApplication.getApplication().httpHost}/api/v1/video"

    /** The videos of a category (or of a playlist, by its pid); blocks, so call it off the main thread. */
    fun getVideoList(categoryId: String): List<VideoInfo> {
        val data = ContentClient.getData("${host()}/list?category_id=${Uri.encode(categoryId)}") as JSONArray
        return (0 until data.length()).map { data.getJSONObject(it) }.map {
            VideoInfo(it.getString("title"), it.getString("img"), it.getString("pid"), it.optString("url"))
        }
    }

    /** Opens the playlist screen of a video list. */
    @JvmStatic
    fun playListVideo(pid: String) {
        val app = BaseApplication.getApplication()
        app.startActivity(Intent(app, FirstStyleVideoSingleActivity::class.java)
            .putExtra(FirstStyleVideoSingleActivity.PID, pid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Plays one video in the system's player. */
    @JvmStatic
    fun playSingleVideo(title: String?, url: String) {
        val app = BaseApplication.getApplication()
        app.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/mp4")
            .putExtra(Intent.EXTRA_TITLE, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
