/*
 * A screen that shows the shared banner images in an auto-looping carousel, with a fresh MineModel
 * and a view binding supplied to its base fragment.
 */
package com.zaltabex.module_host.fragment

import android.view.View
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.zaltabex.module_host.adapter.ImageAdapter
import com.zaltabex.module_host.data.images
import com.zaltabex.module_host.databinding.FragmentPageThreeBinding
import com.zaltabex.module_host.model.MineModel

class FragmentPage3 : BaseViewModelFragment2<MineModel, FragmentPageThreeBinding>() {

    override fun createViewModel(): MineModel? {
        // Builds a new instance directly, so it is not shared with MineFragment, which takes its
        // MineModel from the activity's ViewModelProvider.
        return MineModel()
    }

    override fun createViewBinding(): FragmentPageThreeBinding {
        return FragmentPageThreeBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View?) {
        binding.banner.adapter = ImageAdapter(requireContext(), images)
        binding.banner.isAutoLoop(true)
        binding.banner.start()
    }

    override fun initData() {

    }
}
