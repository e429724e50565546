/*
 * Fragment form of the category video list. It loads the videos of the category kept in its
 * arguments and shows them vertically in VideoAdapter. A tapped row's pid is played after the
 * click is counted and PublicFunction's position check passes. Loading and observing both happen
 * in initView, and initData does nothing.
 */
package com.zenvalix.module_article_video_first_style.ui.video

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltabex.libbasecoreui.baseswitch.PublicFunction
import com.zaltabex.libbasecoreui.utils.AdUtil
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.zenvalix.module_article_video_first_style.adapter.VideoAdapter
import com.zenvalix.module_article_video_first_style.databinding.ModuleArticleVideoFirststyleFragmentVideolistBinding
import com.zenvalix.module_article_video_first_style.model.VideoModel
import com.zenvalix.module_article_video_first_style.net.VideoUtils

class FirstStyleVideoListFragment() :
    BaseViewModelFragment2<VideoModel, ModuleArticleVideoFirststyleFragmentVideolistBinding>() {

    // Kept in the arguments, which the fragment manager gives back when it makes the fragment
    // again through its empty constructor.
    constructor(category_id: String) : this() {
        arguments = bundleOf("category_id" to category_id)
    }

    /**
     * This is read from the arguments on each access. requireArguments throws if the fragment has
     * no arguments, and a missing key gives an empty string.
     */
    private val category_id: String get() = requireArguments().getString("category_id").orEmpty()


    private val videoModel by lazy { VideoModel() }
    override fun createViewModel(): VideoModel {
        return videoModel
    }

    override fun createViewBinding(): ModuleArticleVideoFirststyleFragmentVideolistBinding {
        return ModuleArticleVideoFirststyleFragmentVideolistBinding.inflate(layoutInflater)
    }

    private val videoAdapter by lazy { VideoAdapter(arrayListOf()) }

    override fun initView(containerView: View) {

        // This runs during initView, so the arguments must already be set by then.
        videoModel.getVideoList(requireContext(), category_id)

        // Each emission replaces all the adapter data and sets the layout manager, adapter and
        // click listener again.
        videoModel.videoList.observe(this){
            videoAdapter.setNewInstance(it.toMutableList())
            binding.videoList.layoutManager = LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false)
            binding.videoList.adapter = videoAdapter
            videoAdapter.setOnItemClickListener { _, _, i ->
               AdUtil.countClick(requireActivity(),1)
               if (!PublicFunction.checkCanUsedByPosition(1,true)){
                   return@setOnItemClickListener
               }
               VideoUtils.playListVideo(videoAdapter.getPid(i))
            }
        }
    }

    override fun initData() {
    }
}
