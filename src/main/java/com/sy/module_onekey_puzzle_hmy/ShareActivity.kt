/*
 * Previews the exported image at cachePath and offers three actions: copying it to the public
 * album, sharing to WeChat, and sharing to QQ. cachePath must be set before initView runs. Each
 * button first checks QuickClickUtils.isFastClick, so rapid repeated taps are dropped.
 */
package com.sy.module_onekey_puzzle_hmy

import com.zaltabex.libbasecoreui.utils.ImageLoadManager
import com.zaltabex.libbasecoreui.utils.QuickClickUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.sy.module_onekey_puzzle_hmy.databinding.ModuleOnekeyPuzzleActivityShareLayoutBinding
import com.sy.module_onekey_puzzle_hmy.utils.CacheUtil
import com.sy.module_onekey_puzzle_hmy.utils.ExportModuleUtils
import java.io.File

class ShareActivity : BaseViewModelActivity2<OnekeyPuzzleViewmodel, ModuleOnekeyPuzzleActivityShareLayoutBinding>() {

    @JvmField
    var cachePath = ""

    override fun createViewModel(): OnekeyPuzzleViewmodel = OnekeyPuzzleViewmodel()

    override fun createViewBinding(): ModuleOnekeyPuzzleActivityShareLayoutBinding =
            ModuleOnekeyPuzzleActivityShareLayoutBinding.inflate(layoutInflater)

    override fun initView() {
        ImageLoadManager.loadForImageViewNoProxy(binding.ivPreviewImg, cachePath)
        binding.tvSaveAlbum.setOnClickListener {
            if (QuickClickUtils.isFastClick()) return@setOnClickListener
            showLoadingDialog()
            // The copy runs on the main thread between showing and hiding the loading dialog, and
            // its boolean result picks the success or failure toast.
            if (CacheUtil.moveImageToPublic(this, cachePath)) {
                showToast("保存成功")
            } else {
                showToast("保存失败")
            }
            hideLoadingDialog()
        }
        binding.tvShareWx.setOnClickListener {
            if (QuickClickUtils.isFastClick()) return@setOnClickListener
            // WeChat sharing takes a File, while QQ sharing takes the path string.
            ExportModuleUtils.instance.shareWechatFriend(this, File(cachePath))
        }
        binding.tvShareQq.setOnClickListener {
            if (QuickClickUtils.isFastClick()) return@setOnClickListener
            ExportModuleUtils.instance.shareToQQ(this, cachePath)
        }
    }
}
