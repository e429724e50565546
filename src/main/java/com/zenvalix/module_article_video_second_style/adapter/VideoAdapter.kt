/*
 * Binds each VideoUtils.VideoInfo to the video row layout: a Glide-loaded img cover, the title,
 * and a view count, colored from StyleUtil's shared fields. getTitle and getPid index the same
 * backing list, so callers can look up a tapped row's pid.
 */
package com.zenvalix.module_article_video_second_style.adapter

import android.graphics.Color
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltabex.libbasecoreui.widget.RoundImageView
import com.zenvalix.module_article_video_second_style.R
import com.zenvalix.module_article_video_second_style.net.VideoUtils
import com.zenvalix.module_article_video_second_style.util.StyleUtil
import java.util.Random

class VideoAdapter(data: MutableList<VideoUtils.VideoInfo>) : BaseQuickAdapter<VideoUtils.VideoInfo, BaseViewHolder>(R.layout.module_article_video_secondstyle_item_video, data) {

    fun getTitle(position: Int): String {
        return data[position].title
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    fun getPid(position: Int): String {
        return data[position].pid
    }

    override fun convert(holder: BaseViewHolder, item: VideoUtils.VideoInfo) {

        val iv_cover: RoundImageView = holder.getView(R.id.iv_cover)

        Glide.with(context).load(item.img).into(iv_cover)

        holder.setText(R.id.tv_title, item.title)

        holder.setText(R.id.tv_watch, getWatch().toString() + "人浏览过")

        // Colors are parsed on each bind, so a StyleUtil.setThemeColor call affects only rows
        // bound after it. A string parseColor cannot read throws IllegalArgumentException here.
        holder.setTextColor(R.id.tv_title, Color.parseColor(StyleUtil.titleColor))
        holder.setTextColor(R.id.tv_watch, Color.parseColor(StyleUtil.tipsColor))

    }

    // Random view count in [2000, 4000) shown under each item
    private fun getWatch(): Int {
        val random = Random()
        val randomNumber = random.nextInt(2000) + 2000
        return  randomNumber
    }

}
