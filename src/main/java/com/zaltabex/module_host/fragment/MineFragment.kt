/*
 * Account and settings screen: clicking a row opens login or the profile, privacy settings, about,
 * the help center or customer service, and the clean row opens a confirm dialog that clears
 * caches. The view model comes from the activity scope. The dialog reference is held in a field,
 * and showCommTipDialog always calls hideCommTipDialog first, so these two methods keep at most
 * one prompt open.
 */
package com.zaltabex.module_host.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.baseswitch.SwitchKeyUtils
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.ui.CustomerServiceActivity
import com.zaltabex.libbasecoreui.user.UserInfoUtils
import com.zaltabex.libbasecoreui.utils.JumpActivityUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.zaltabex.module_host.databinding.FragmentMineBinding
import com.zaltabex.module_host.model.MineModel
import com.zaltabex.module_user.activity.login.LoginActivity
import com.zaltabex.module_user.activity.userinfo.UserInfoActivity
import com.zaltabex.module_user.ui.helpcenter.HelpCenterActivity

class MineFragment : BaseViewModelFragment2<MineModel, FragmentMineBinding>() {


    /**
     * Set by showCommTipDialog and reset to null by hideCommTipDialog.
     */
    private var commonTipsDialog: CommonTipsDialog? = null

    override fun createViewModel(): MineModel? {
        // Scoped to the host activity, so other fragments there that ask ViewModelProvider for
        // MineModel get this same instance.
        return ViewModelProvider(requireActivity())[MineModel::class.java]
    }

    override fun createViewBinding(): FragmentMineBinding {
        return FragmentMineBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View?) {
        // Logs the pay switch status at debug level; nothing else in this fragment reads it.
        LogUtils.d("pay=======" + SwitchKeyUtils.getPayStatus())

        binding.tvLogin.setOnClickListener {
            // Login state is checked on each click, so the target follows a login or logout made
            // after the view was created.
            if (UserInfoUtils.getInstance().isLogin) {
                JumpActivityUtils.goNormalActivity(requireContext(), UserInfoActivity::class.java)
            } else {
                JumpActivityUtils.goNormalActivity(requireContext(), LoginActivity::class.java)
            }
        }

        binding.tvYs.setOnClickListener {
            ARouter.getInstance().build("/PermissionCenter/route/PRIVACY_SETTING_ACTIVITY").navigation()
        }

        binding.tvAbout.setOnClickListener {
            JumpActivityUtils.goAboutUsActivity(requireContext())
        }
        binding.tvClean.setOnClickListener {
            showCommTipDialog()
        }
        binding.tvFeedback.setOnClickListener {
            HelpCenterActivity.start(requireActivity())
        }
        binding.tvKf.setOnClickListener {
            CustomerServiceActivity.start(requireContext())
        }
    }


    private fun showCommTipDialog() {
        // Dismisses any prompt still held before building a new one, so repeated taps don't stack
        // dialogs.
        hideCommTipDialog()
        commonTipsDialog = CommonTipsDialog(requireContext(), "你确定要清除缓存吗？")
        commonTipsDialog?.setCancelListener {
            hideCommTipDialog()
        }
        // Confirm closes the prompt, shows the loading dialog, clears the app's internal and
        // external cache, and reports success 1500 ms later.
        commonTipsDialog?.setConfirmListener {
            hideCommTipDialog()
            showLoadingDialog()
            CleanUtils.cleanInternalCache()
            CleanUtils.cleanExternalCache()
            // The delay is fixed, and both clean calls have already returned before it is
            // scheduled.
            binding.tvClean.postDelayed({
                hideLoadingDialog()
                ToastUtils.showShort("清理成功")
            }, 1500)
        }
        commonTipsDialog?.show()
    }

    /**
     * Does nothing when no dialog is held; clearing the reference after dismiss lets the next show
     * start fresh.
     */
    private fun hideCommTipDialog() {
        if (commonTipsDialog != null) {
            commonTipsDialog?.dismiss()
            commonTipsDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {

    }
}
