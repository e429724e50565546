/*
 * Supplies the body of a lazy list as a callable object. When a LazyListScope invokes it, it reads
 * the current video list from a Compose State and emits one row per entry. Each row shows a
 * rounded thumbnail loaded by Coil and a title. Tapping a row passes that entry's title and url to
 * VideoUtils.playSingleVideo.
 */
package com.zenvalix.module_article_video_first_style.ui.video

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zenvalix.module_article_video_first_style.net.VideoUtils

/**
 * 列表内容 Lambda（接收 [androidx.compose.foundation.lazy.LazyListScope]）。
 */
internal class VideoListContent(
    private val videoList: State<List<VideoUtils.VideoInfo>>
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    override fun invoke(lazyColumn: androidx.compose.foundation.lazy.LazyListScope) {
        // Read the list once so every itemContent index points into the same list that supplied
        // count; an empty list yields zero rows.
        val list = videoList.value
        // With key null, rows are identified only by position, so reordering the list rebinds rows
        // by index.
        lazyColumn.items(
            count = list.size,
            key = null,
            contentType = { null },
            itemContent = { index ->
                val info = list[index]
                Row(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .padding(top = 10.dp)
                        .fillMaxWidth()
                        .clickable {
                            // info.title may be null here and is passed on as it is, unlike in the
                            // Text below.
                            VideoUtils.playSingleVideo(info.title, info.url)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The thumbnail is a fixed 108 by 75 dp box with 8 dp rounded corners,
                    // whatever the image size.
                    AsyncImage(
                        model = info.img,
                        contentDescription = "",
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .width(108.dp)
                            .height(75.dp),
                    )
                    // A null title shows as an empty string, and longer titles are cut with an
                    // ellipsis after two lines.
                    Text(
                        text = info.title ?: "",
                        modifier = Modifier
                            .padding(start = 15.dp)
                            .fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

            }
        )
    }
}
