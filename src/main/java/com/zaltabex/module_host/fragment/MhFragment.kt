/*
 * Feature screen whose four image buttons all open one ARouter route, each passing its own
 * FUN_TYPE value, and which embeds a second-style video list in the framLayout_jxsp container. It
 * sets that style's theme colors before adding the list, and initData does nothing.
 */
package com.zaltabex.module_host.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.zaltabex.module_host.R
import com.zaltabex.module_host.databinding.FragmentMhBinding
import com.zenvalix.module_article_video_second_style.ui.video.SecondStyleVideoListFragment
import com.zenvalix.module_article_video_second_style.util.StyleUtil

class MhFragment : BaseViewModelFragment2<BaseViewModel2, FragmentMhBinding>() {

    override fun createViewModel(): BaseViewModel2? {
        return BaseViewModel2()
    }

    override fun createViewBinding(): FragmentMhBinding {
        return FragmentMhBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View?) {
        // The four listeners differ only in the FUN_TYPE extra, set to 19, 21, 23 and 22 in that
        // order.
        binding.ivFgqy.setOnClickListener {
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").withInt("FUN_TYPE",19).navigation()
        }
        binding.ivKttx.setOnClickListener {
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").withInt("FUN_TYPE",21).navigation()
        }
        binding.ivYjmh.setOnClickListener {
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").withInt("FUN_TYPE",23).navigation()
        }
        binding.ivYjqx.setOnClickListener {
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").withInt("FUN_TYPE",22).navigation()
        }
        // Calls the second-style module's StyleUtil, not the first-style one HomeFragment uses,
        // with the same two colors.
        StyleUtil.setThemeColor("#FFFFFF", "#999999")

        val beginTransaction = childFragmentManager.beginTransaction()
        // Passes "193" where HomeFragment passes "288" to its list; replace leaves one list
        // fragment in the container.
        beginTransaction.replace(R.id.framLayout_jxsp, SecondStyleVideoListFragment("193"))
        beginTransaction.commit()
    }

    override fun initData() {
    }

}
