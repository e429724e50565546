/*
 * Shows a vertical list of videos for one category under a title header. start puts the title and
 * category id into the intent. initView reads them back, asks VideoModel to load that category and
 * refills VideoAdapter whenever videoList delivers a list. A tapped row is counted first, then
 * played by its pid only if PublicFunction's position check passes.
 */
package com.zenvalix.module_article_video_first_style.ui.video

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltabex.libbasecoreui.baseswitch.PublicFunction
import com.zaltabex.libbasecoreui.utils.AdUtil
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zenvalix.module_article_video_first_style.adapter.VideoAdapter
import com.zenvalix.module_article_video_first_style.databinding.ModuleArticleVideoFirststyleActivityVideolistBinding
import com.zenvalix.module_article_video_first_style.model.VideoModel
import com.zenvalix.module_article_video_first_style.net.VideoUtils

class FirstStyleVideoListActivity :
    BaseViewModelActivity2<VideoModel, ModuleArticleVideoFirststyleActivityVideolistBinding>() {

    companion object {
        // 增加static方法，java调用更简洁方便
        @JvmStatic
        fun start(context: Context, title: String, category_id: String) {
            // The extra keys set here must match the ones initView reads, or the screen gets no
            // title or category to load.
            val intent = Intent(context, FirstStyleVideoListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("category_id", category_id)
            context.startActivity(intent)
        }
    }

    private var category_id = ""
    private var title = ""

    /**
     * createViewModel hands this same lazy instance to the base class, so initView and the base
     * class work on one model.
     */
    private val videoModel by lazy { VideoModel() }
    override fun createViewModel(): VideoModel {
        return videoModel
    }

    override fun createViewBinding(): ModuleArticleVideoFirststyleActivityVideolistBinding {
        return ModuleArticleVideoFirststyleActivityVideolistBinding.inflate(layoutInflater)
    }

    private val videoAdapter by lazy { VideoAdapter(arrayListOf()) }

    override fun initView() {
        MyStatusBarUtils.setStatusBar(this, "#00FFFFFF")

        title = intent.getStringExtra("title").toString()
        category_id = intent.getStringExtra("category_id").toString()

        binding.tvTitle.text = title
        // The load starts before the observer is attached, and its result reaches the list only
        // through videoList.
        videoModel.getVideoList(this, category_id)

        videoModel.videoList.observe(this){
            // Each emission replaces the whole list, and the layout manager, adapter and click
            // listener are set again every time.
            videoAdapter.setNewInstance(it.toMutableList())
            binding.videoList.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
            binding.videoList.adapter = videoAdapter
            videoAdapter.setOnItemClickListener { _, _, i ->
               AdUtil.countClick(this,1)
               if (!PublicFunction.checkCanUsedByPosition(1,true)){
                   return@setOnItemClickListener
               }
               VideoUtils.playListVideo(videoAdapter.getPid(i))
            }
        }
        binding.back.setOnClickListener {
            finish()
        }
    }
}
