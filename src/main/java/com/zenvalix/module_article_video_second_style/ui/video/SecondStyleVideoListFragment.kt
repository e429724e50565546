/*
 * Lists one category's videos in a RecyclerView and opens a video's playlist on tap. initView
 * wires the adapter and the click handler, observes the model's LiveData, and only then starts the
 * fetch. A failed fetch shows a toast and posts an empty list, so the observer gets a value either
 * way.
 */
package com.zenvalix.module_article_video_second_style.ui.video

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltabex.libbasecoreui.baseswitch.PublicFunction
import com.zaltabex.libbasecoreui.utils.AdUtil
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.zenvalix.module_article_video_second_style.adapter.VideoAdapter
import com.zenvalix.module_article_video_second_style.databinding.ModuleArticleVideoSecondstyleFragmentVideolistBinding
import com.zenvalix.module_article_video_second_style.net.VideoUtils
import kotlinx.coroutines.launch

/** The videos of one category; a tap counts, passes the VIP gate and opens the playlist. */
class SecondStyleVideoListFragment(private val categoryId: String) :
    BaseViewModelFragment2<SecondStyleVideoListFragment.VideoModel, ModuleArticleVideoSecondstyleFragmentVideolistBinding>() {

    class VideoModel : BaseViewModel2() {
        val videoList = MutableLiveData<List<VideoUtils.VideoInfo>>()

        fun getVideoList(categoryId: String) = launch {
            // postValue hands the list to the main thread, so it can be called from whichever
            // thread the coroutine runs on.
            videoList.postValue(runCatching { VideoUtils.getVideoList(categoryId) }.getOrElse {
                showToast("视频加载失败")
                emptyList()
            })
        }
    }

    private val videoAdapter by lazy { VideoAdapter(arrayListOf()) }

    override fun createViewModel() = VideoModel()

    override fun createViewBinding() = ModuleArticleVideoSecondstyleFragmentVideolistBinding.inflate(layoutInflater)

    override fun initView(containerView: View?) {
        binding.videoList.layoutManager = LinearLayoutManager(requireContext())
        binding.videoList.adapter = videoAdapter
        // AdUtil.countClick runs for every tap, even one the gate below then stops. Only a tap
        // that passes checkCanUsedByPosition(1, true) plays the video.
        videoAdapter.setOnItemClickListener { _, _, position ->
            AdUtil.countClick(requireActivity(), 1)
            if (!PublicFunction.checkCanUsedByPosition(1, true)) {
                return@setOnItemClickListener
            }
            VideoUtils.playListVideo(videoAdapter.getPid(position))
        }
        // The observer is bound to viewLifecycleOwner, so a recreated view gets a new observer and
        // the latest posted list.
        model.videoList.observe(viewLifecycleOwner) { videoAdapter.setNewInstance(it.toMutableList()) }
        model.getVideoList(categoryId)
    }

    override fun initData() {
    }
}
