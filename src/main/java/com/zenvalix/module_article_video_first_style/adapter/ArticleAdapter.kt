/*
 * Binds article records to list rows. Each row shows the cover, the title and a made-up view
 * count, with colours from StyleUtil. getTitle and getUrl let click handlers read a row's data by
 * position.
 */
package com.zenvalix.module_article_video_first_style.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltabex.libbasecoreui.widget.RoundImageView
import com.zenvalix.module_article_video_first_style.R
import com.zenvalix.module_article_video_first_style.net.ArticleUtils
import com.zenvalix.module_article_video_first_style.util.StyleUtil
import android.graphics.Color
import java.util.Random

class ArticleAdapter(data: MutableList<ArticleUtils.Article>): BaseQuickAdapter<ArticleUtils.Article, BaseViewHolder>(R.layout.module_article_video_firststyle_item_video,data) {
    fun getTitle(position: Int):String{
        return data[position].title
    }
    fun getUrl(position: Int):String{
        return data[position].article_link
    }
    override fun convert(holder: BaseViewHolder, item: ArticleUtils.Article) {
        val imageView=holder.getView<RoundImageView>(R.id.iv_cover)
        Glide.with(context).load(item.cover).into(imageView)

        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_watch,getWatch().toString()+"人浏览过")

        //设置标题字体颜色
        holder.setTextColor(R.id.tv_title,Color.parseColor(StyleUtil.titleColor))
        holder.setTextColor(R.id.tv_watch,Color.parseColor(StyleUtil.tipsColor))
    }
    private fun getWatch():Int{
        // nextInt(2000) yields 0 to 1999, so the count ranges from 2000 to 3999; for example, 537
        // becomes 2537, and the % 2000 leaves it unchanged. A new number is drawn on every bind,
        // so the count changes whenever the row is rebound.
        return (Random().nextInt(2000)%2000+2000)
    }
}
