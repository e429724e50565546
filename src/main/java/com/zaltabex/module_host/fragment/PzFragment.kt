/*
 * Screen with a single image button that opens the LUT camera filter activity; it uses a plain
 * BaseViewModel2 and does all its setup in initView.
 */
package com.zaltabex.module_host.fragment

import android.view.View
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.zaltabex.lutfilter.activity.LutCameraFilterActivity
import com.zaltabex.module_host.databinding.FragmentPzBinding

class PzFragment : BaseViewModelFragment2<BaseViewModel2, FragmentPzBinding>() {

    override fun createViewModel(): BaseViewModel2? {
        return BaseViewModel2()
    }

    override fun createViewBinding(): FragmentPzBinding {
        return FragmentPzBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View?) {
        binding.ivPz.setOnClickListener {
            // The second argument is a fixed identifier string, passed unchanged on every click.
            LutCameraFilterActivity.start(requireActivity(), "67ce462ed8e0077321ca7ee5")
        }
    }

    override fun initData() {
    }

}
