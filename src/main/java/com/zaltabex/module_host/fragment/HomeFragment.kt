/*
 * Home screen that sets the video list's theme colors, wires four image buttons to feature
 * screens, runs the shared banner carousel and embeds a first-style video list fragment. All setup
 * happens in initView, and initData does nothing. Three buttons navigate by ARouter path, and one
 * starts an activity directly.
 */
package com.zaltabex.module_host.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.zaltabex.module_host.R
import com.zaltabex.module_host.adapter.ImageAdapter
import com.zaltabex.module_host.data.images
import com.zaltabex.module_host.databinding.FragmentHomeBinding
import com.sy.module_image_matting_hmy.matting.ImageMattingActivity
import com.zenvalix.module_article_video_first_style.ui.video.FirstStyleVideoListFragment
import com.zenvalix.module_article_video_first_style.util.StyleUtil
import android.view.View

class HomeFragment : BaseViewModelFragment2<BaseViewModel2, FragmentHomeBinding>() {


    override fun createViewModel(): BaseViewModel2? {
        return BaseViewModel2()
    }

    override fun createViewBinding(): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View?) {

        StyleUtil.setThemeColor("#FFFFFF","#999999")

        binding.iv1.setOnClickListener {
            ImageMattingActivity.start(requireActivity())
        }
        binding.iv2.setOnClickListener {
            ARouter.getInstance().build("/onekeypuzzle/route/ACTIVITY_MATERIAL").navigation()
        }
        binding.iv3.setOnClickListener {
            // The iv3 and iv4 listeners open the same route and differ only in the FUN_TYPE extra,
            // 4 here and 20 below.
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").withInt("FUN_TYPE",4).navigation()
        }
        binding.iv4.setOnClickListener {
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").withInt("FUN_TYPE",20).navigation()
        }
        // Passes the same top-level images list object that FragmentPage3 passes to its own
        // adapter.
        binding.banner.adapter = ImageAdapter(requireContext(), images)
        binding.banner.isAutoLoop(true)
        binding.banner.start()

        // Uses childFragmentManager so the embedded list belongs to this fragment; replace removes
        // any fragment already in framLayout_jxsp before adding the new one.
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.framLayout_jxsp, FirstStyleVideoListFragment("288"))
        beginTransaction.commit()
    }

    override fun initData() {
    }
}
