/*
 * Shows the videos of one playlist, chosen by the pid extra, in a Compose list under a back label.
 * The list starts empty. A single fetch on the IO dispatcher then fills it. If that fetch throws,
 * the list stays empty and no error is shown.
 */
package com.zenvalix.module_article_video_first_style.ui.video

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvalix.module_article_video_first_style.net.VideoUtils
import com.zenvalix.module_article_video_first_style.ui.web.StatusBarColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One playlist's videos; a tap plays the video. */
class FirstStyleVideoSingleActivity : ComponentActivity() {

    companion object {
        const val PID = "pid"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so getVideoList always receives a non-null id.
        val pid = intent.getStringExtra(PID).orEmpty()
        setContent {
            StatusBarColor(androidx.compose.ui.graphics.Color.White)
            val videos = remember { mutableStateOf(emptyList<VideoUtils.VideoInfo>()) }
            // Keyed on pid, the fetch runs when the content first composes, not on every
            // recomposition. remember keeps the fetched list across recompositions.
            LaunchedEffect(pid) {
                videos.value = withContext(Dispatchers.IO) { runCatching { VideoUtils.getVideoList(pid) }.getOrDefault(emptyList()) }
            }
            Column(Modifier.fillMaxSize()) {
                Text("返回", Modifier.clickable(onClick = FinishAction(this@FirstStyleVideoSingleActivity)).padding(16.dp).height(24.dp))
                LazyColumn(content = VideoListContent(videos))
            }
        }
    }
}
