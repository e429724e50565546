/*
 * Binds each ArticleUtils.Article to the article row layout: a Glide-loaded cover, the title, a
 * view count, and title and tips colors read from StyleUtil's shared companion fields at bind
 * time. The position accessors let callers read the title and article_link of a tapped row from
 * the same backing list.
 */
package com.zenvalix.module_article_video_second_style.adapter

import android.graphics.Color
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltabex.libbasecoreui.widget.RoundImageView
import com.zenvalix.module_article_video_second_style.R
import com.zenvalix.module_article_video_second_style.net.ArticleUtils
import com.zenvalix.module_article_video_second_style.util.StyleUtil
import java.util.Random

class ArticleAdapter(data: MutableList<ArticleUtils.Article>) : BaseQuickAdapter<ArticleUtils.Article, BaseViewHolder>(R.layout.module_article_video_secondstyle_item_article, data) {
    /**
     * Reads straight from the adapter's list, so a position outside it throws
     * IndexOutOfBoundsException.
     */
    fun getTitle(position: Int): String {
        return data[position].title
    }

    fun getUrl(position: Int): String {
        return data[position].article_link
    }


    override fun convert(holder: BaseViewHolder, item: ArticleUtils.Article) {

        val iv_cover: RoundImageView = holder.getView(R.id.iv_cover)

        Glide.with(context).load(item.cover).into(iv_cover)

        holder.setText(R.id.tv_title, item.title)

        // getWatch runs on every bind, so the shown count changes whenever a row is rebound, such
        // as after scrolling back to it.
        holder.setText(R.id.tv_watch, getWatch().toString() + "人浏览过")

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
