/*
 * Shows a finished image with save, WeChat share and "more" share actions, with its inputs filled
 * in as public fields by the ARouter injector class. When the screen is opened from a draft,
 * initView replaces the path, URI and type with values decoded from the draft's JSON. The lazy
 * title depends on that type, so it must be read only after the draft step. Saving reports back
 * through LiveData from the view model. WeChat sharing uses the Umeng share SDK, whose results
 * come back through onActivityResult.
 */
package com.sy.module_image_matting_hmy

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.recycler.hide
import com.zaltabex.libbasecoreui.recycler.setOnFastClickListener
import com.zaltabex.libbasecoreui.recycler.show
import com.zaltabex.libbasecoreui.utils.ImageLoadManager
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.kongzue.dialog.v3.MessageDialog
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingActivityShareBinding
import com.sy.module_image_matting_hmy.entity.DraftInfo
import com.sy.module_image_matting_hmy.matting.ImageMattingViewModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.io.File

class ShareActivity : BaseViewModelActivity2<ImageMattingViewModel, ModuleImgmattingActivityShareBinding>() {

    /**
     * These are the intent extra keys. The injector reads the same names as literal strings, so
     * renaming a key here alone breaks the lookup.
     */
    companion object {
        const val IMG_CACHE_PATH = "IMG_CACHE_PATH"
        const val IMG_URI = "IMG_URI"
        const val FUN_TYPE = "FUN_TYPE"
        const val FROM_DRAFT = "FROM_DRAFT"
        const val DRAFT_DATA = "DRAFT_DATA"
    }

    /**
     * JvmField exposes these as plain Java fields the injector can assign. Each one keeps its
     * initial value when the matching extra is missing.
     */
    @JvmField
    var imgPath = ""

    @JvmField
    var imgUri: String? = ""

    @JvmField
    var funType = -1

    @JvmField
    var isFromDraft = false

    @JvmField
    var draftData: DraftEntity? = null

    override fun createViewModel(): ImageMattingViewModel {
        return ViewModelProvider(this, defaultViewModelProviderFactory).get(ImageMattingViewModel::class.java)
    }

    override fun createViewBinding(): ModuleImgmattingActivityShareBinding {
        return ModuleImgmattingActivityShareBinding.inflate(layoutInflater)
    }

    /**
     * Every callback is empty, so a share's start, result, error and cancel give the user no
     * feedback.
     */
    private var shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        override fun onResult(platform: SHARE_MEDIA?) {
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
        }
    }

    /**
     * The value is computed once, on first read, and then cached. funType 19 gives the first
     * label, and any unlisted value, including the default -1, gives the last. Reading it before
     * the draft branch updates funType would freeze the wrong label.
     */
    private val title by lazy {
        when (funType) {
            19 -> "风格迁移"
            20 -> "照片漫化"
            21 -> "卡通头像"
            22 -> "一键清晰"
            23 -> "一键美化"
            26 -> "图片合成"
            7 -> "照片修复"
            else -> "智能抠图"
        }
    }

    override fun initView() {
        MyStatusBarUtils.setStatusBar(this, "#FFFFFF")
        if (isFromDraft) {
            // A draft launch without a draft entity cannot be shown, so the screen closes at once.
            if (draftData == null) {
                ToastUtils.showShort("草稿数据异常")
                finish()
                return
            }
            val draftInfo = GsonUtils.fromJson(draftData!!.jsonData, DraftInfo::class.java)
            // If the JSON parses to null, the injected path and URI stay in place, but funType is
            // still taken from the draft's category.
            if (draftInfo != null) {
                imgUri = draftInfo.imgUri
                imgPath = draftInfo.imagePath
            }
            funType = draftData!!.categoryId
        }
        binding.myActionBar.setTitle(title)
        ImageLoadManager.loadForImageViewNoProxy(binding.ivThumb, imgPath)
        // The compare button and the source image are set up only when an original URI is known.
        // Type 26 loads the source but never shows the button.
        if (!imgUri.isNullOrEmpty()) {
            if (funType != 26) {
                binding.btnContrast.show()
            }
            ImageLoadManager.loadForImageViewNoProxy(binding.ivSource, Uri.parse(imgUri))
            // Hiding is queued with post rather than done inline, so the source view ends up
            // hidden once the queued runnable runs.
            binding.ivSource.post {
                binding.ivSource.hide()
            }
        }
        // Show the original image while the contrast button is held down
        binding.btnContrast.setOnTouchListener { _, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                // Masking drops the pointer index, so down and move show the original, while up,
                // cancel and any other action restore the result image. Both branches return true,
                // so every event is consumed.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    binding.ivSource.show()
                    binding.ivThumb.hide()
                    return@setOnTouchListener true
                }

                else -> {
                    binding.ivSource.hide()
                    binding.ivThumb.show()
                }
            }
            true
        }
        binding.btnSave.setOnFastClickListener {
            showSaveDialog()
        }
        binding.btnWechat.setOnFastClickListener {
            share2Wechat(SHARE_MEDIA.WEIXIN, content = title)
        }
        binding.btnWechatCircle.setOnFastClickListener {
            share2Wechat(SHARE_MEDIA.WEIXIN_CIRCLE, content = title)
        }
        binding.btnMore.setOnFastClickListener {
            model.shareMore(this, imgPath, title)
        }
        binding.myActionBar.setRightIconClick {
            MessageDialog.show(this, "提示", "是否回到首页？", "确定", "取消")
                .setOnOkButtonClickListener { baseDialog, v ->
                    ARouter.getInstance().build("/route/common/MainActivity").navigation()
                    finish()
                    false
                }
                .setOnCancelButtonClickListener { baseDialog, v -> false }
        }
    }

    private fun showSaveDialog() {
        MessageDialog.show(this, "提示", "是否保存图片到相册？", "保存", "取消")
            .setOnOkButtonClickListener { baseDialog, v ->
                val observer = model.savePicToPublic(this, imgPath)
                observer.observe(this, Observer {
                    if (it == true) {
                        ToastUtils.showShort("已保存到相册")
                    } else {
                        ToastUtils.showShort("保存失败")
                    }
                })
                false
            }
            .setOnCancelButtonClickListener { baseDialog, v -> false }
    }

    private fun share2Wechat(shareMedia: SHARE_MEDIA, content: String) {
        // The image is read from the cached file at imgPath, not from imgUri, and the title is
        // used as the share text.
        val image = UMImage(this, File(imgPath))
        ShareAction(this).setPlatform(shareMedia)
            .withText(content)
            .withMedia(image)
            .setCallback(shareListener).share()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This forwards results to the Umeng SDK so that a share started by share2Wechat can
        // finish after the platform app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
