package com.zenvalix.module_article_video_first_style.ui.video

import com.zenvalix.module_article_video_first_style.net.VideoUtils

/**
 * LazyList 的 key 计算：按索引从 items 取元素再交给 key()。
 */
class ItemKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<VideoUtils.VideoInfo>
) : (Int) -> Any {
    /**
     * The index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = key(items[index])
}
