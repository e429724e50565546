/*
 * Shows a before-and-after demo page for one image feature, chosen by funType, and then lets the
 * user pick a single photo for it. initView fills the demo data through initDat first, because
 * both the tag row and the auto-looping preview banner are built from imagCoverList. Tapping a tag
 * moves the banner, and banner page changes are passed to the tag adapter. A picked photo either
 * goes through ARouter to a separate editor page or is handed to FaceVividViewModel, whose
 * successData result opens a ShowThumbDialog. onBack asks for confirmation only once both a picked
 * URI and a processed path exist.
 */
package com.sy.module_image_matting_hmy.facevivid

import android.view.KeyEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.lib_pictureselect.PhotoSelectorBuilder
import com.zaltabex.lib_pictureselect.config.PhotoConfig
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.recycler.dp2px
import com.zaltabex.libbasecoreui.recycler.show
import com.zaltabex.libbasecoreui.utils.CustomItemDecoration
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.sy.module_image_matting_hmy.R
import com.sy.module_image_matting_hmy.adapter.BannerTagAdapter
import com.sy.module_image_matting_hmy.adapter.ImgPreviewAdapter
import com.sy.module_image_matting_hmy.databinding.ModuleVividActivityTipBinding
import com.sy.module_image_matting_hmy.dialog.ShowThumbDialog

/**
 * 图像处理功能的演示说明页，功能类型无效时提示并停止初始化
 */
class FaceVividTipActivity : BaseViewModelActivity2<FaceVividViewModel, ModuleVividActivityTipBinding>() {
    companion object {
        const val FUN_TYPE = "FUN_TYPE"
    }

    /**
     * Before/after drawable id pairs for the current funType: three pairs for each known type, and
     * empty for any other value. The tag row shows only the second id of each pair, while the
     * preview banner gets the pairs themselves.
     */
    private val imagCoverList = ArrayList<Pair<Int, Int>>()
    private var title = ""
    private var btnText = ""
    private var tvTipTitle = ""
    private var tvTipContent = ""
    /**
     * Per-feature labels set by initDat. Unlike the other texts, they are public, and this class's
     * own methods never put them on a view.
     */
    var tvLeftTip = ""
    var tvRightTip = ""
    /**
     * Set only for funTypes that are processed through the view model. Together with
     * handleImgPath, it decides whether onBack asks before finishing.
     */
    internal var pickImgUri: String? = null
    /**
     * Latest result path from successData. It stays null for types that are routed to a separate
     * editor.
     */
    private var handleImgPath: String? = null

    //需要处理的功能类型
    @JvmField
    var funType = -1

    override fun createViewModel(): FaceVividViewModel {
        return ViewModelProvider(this, defaultViewModelProviderFactory).get(
            FaceVividViewModel::class.java
        )
    }

    override fun createViewBinding(): ModuleVividActivityTipBinding {
        return ModuleVividActivityTipBinding.inflate(layoutInflater)
    }

    /**
     * Passes the activity and the same list instance, so the banner sees whatever initDat added
     * before this call.
     */
    private fun getMattingPreviewAdapter(): ImgPreviewAdapter<*> = MattingPreviewAdapter(this, imagCoverList)


    override fun initView() {
        MyStatusBarUtils.setStatusBar(this, "#FFFFFF")
        // -1 means no type was set, and returning here leaves the page without texts, demos, click
        // handlers or a result observer. Any other value that initDat does not know still goes on,
        // with empty texts and an empty demo list.
        if (funType == -1){
            ToastUtils.showShort("请检查功能参数")
            return
        }

        // Only type 7 reveals clPoto; for every other type, clPoto keeps the visibility the layout
        // gives it.
        if (funType == 7){
            binding.clPoto.show()
        }

        // Must run before the texts below and before the adapters are built, since both read the
        // fields and the list that initDat fills.
        initDat()
        binding.myActionBar.setTitle(title)
        binding.btnNext.text = btnText
        binding.tvTipTitle.text = tvTipTitle
        binding.tvTipContent.text = tvTipContent

        //选择图片
        binding.btnNext.setOnClickListener { pickImages() }
        binding.myActionBar.setRightTextClick { pickImages() }

        // The tag row lists the second id of each pair, in the same order as the banner pages. For
        // example, type 4 gives its three after images.
        val mTagAdapter = BannerTagAdapter(this, imagCoverList.map { it.second }.toMutableList())
        mTagAdapter.setOnListClickListener { position, data ->
            binding!!.mattPreviewBanner.stop()
            // The banner index is one ahead of the tag index: tapping tag 0 selects banner item 1,
            // and tag 2 selects item 3. Auto-play is stopped before the jump and started again
            // after it.
            binding!!.mattPreviewBanner.setCurrentItem(position + 1)
            binding!!.mattPreviewBanner.start()
        }

        binding.rclBannerTag.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                CustomItemDecoration(
                    context,
                    context.dp2px(18f),
                    context.dp2px(20f)
                )
            )
            adapter = mTagAdapter
        }

        binding.mattPreviewBanner
            .setAdapter(getMattingPreviewAdapter())
            .setLoopTime(5*1000)
            .addOnPageChangeListener(PageChangeListener(mTagAdapter))

        // Fires after model.handleImg delivers a result for a type that is not routed elsewhere.
        // Each value opens a new result dialog whose buttons are handled by DialogEventListener.
        model.successData.observe(this, Observer {
            // Recorded before the dialog is shown, so a back press from the dialog already sees a
            // processed result and asks before leaving.
            handleImgPath = it
            // 展示处理后的图片
            val showThumbDialog = ShowThumbDialog(this, it!!)
            showThumbDialog.setDialogButtonEventListener(DialogEventListener(this,showThumbDialog))

            //返回键监听
            showThumbDialog.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back pressed while the result dialog is showing goes through the same exit
                    // check as the page itself, once, on the key's release. Returning true
                    // consumes both the press and the release.
                    if (event.action == KeyEvent.ACTION_UP) onBack()
                    true
                } else {
                    false
                }
            }
            showThumbDialog.show()
        })
    }


    /**
     * Fills imagCoverList and the page texts for one of seven known types: 4, 7, 19, 20, 21, 22
     * and 23. Each known branch appends exactly three pairs with addAll, so calling this a second
     * time would leave six.
     */
    private fun initDat() {
        when (funType) {
            4 -> {
                imagCoverList.addAll(
                    arrayListOf(
                        R.mipmap.module_xchb_pic_beforerepair_01 to R.mipmap.module_xchb_pic_afterrepair_01
                        , R.mipmap.module_xchb_pic_beforerepair_02 to R.mipmap.module_xchb_pic_afterrepair_02
                        , R.mipmap.module_xchb_pic_beforerepair_03 to R.mipmap.module_xchb_pic_afterrepair_03
                    )
                )
                title = "消除画笔"
                tvLeftTip = "消除前"
                tvRightTip = "消除后"
                btnText = "前往消除"
                tvTipTitle = "“智能消除”有哪些效果?"
                tvTipContent =
                    "1.可抹去脸上痘痘、粉刺、瑕疵，想修哪里修哪里还原美美的自己；\n2.可删除建筑物，线条，删除照片中一切你想去除的物体；3.旅行时等了好久拍摄的照片，有人闯入的尴尬，删除多余路人甲。"
            }
            7 -> {
                imagCoverList.addAll(
                    arrayListOf(
                        R.mipmap.module_pr_pic_beforerepair_01 to R.mipmap.module_pr_pic_afterrepair_01
                        , R.mipmap.module_pr_pic_beforerepair_02 to R.mipmap.module_pr_pic_afterrepair_02
                        , R.mipmap.module_pr_pic_beforerepair_03 to R.mipmap.module_pr_pic_afterrepair_03
                    )
                )
                title = "照片修复"
                tvLeftTip = "修复前"
                tvRightTip = "修复后"
                btnText = "前往修复"
                tvTipTitle = "可以“智能修复”的照片类型有哪些?"
                tvTipContent =
                    "老照片、网络图片、风景图片，照片五官较为模糊，但可以辨别五官且无严重磨损或遮挡、无反光炫光的照片，修复效果很好。"
            }
            19 -> {
                imagCoverList.addAll(
                    arrayListOf(
                        R.mipmap.module_fgqy_pic_beforerepair_01 to R.mipmap.module_fgqy_pic_afterrepair_01
                        , R.mipmap.module_fgqy_pic_beforerepair_02 to R.mipmap.module_fgqy_pic_afterrepair_02
                        , R.mipmap.module_fgqy_pic_beforerepair_03 to R.mipmap.module_fgqy_pic_afterrepair_03
                    )
                )
                title = "风格迁移"
                tvLeftTip = "迁移前"
                tvRightTip = "迁移后"
                btnText = "一键迁移"
                tvTipTitle = "图像风格迁移，一键变画家"
                tvTipContent =
                    "自定义风格图片，追随你的内心\n冰、水、火、森林，任意图片风格都可以迁移\n毕加索/梵高/莫奈/张大千/齐白石，印象、油画、水彩、水墨，风格图像风格迁移，一键变画家；\n并且我们还提供让以后自定义风格化效果，创作更多的艺术效果"
            }
            20 -> {
                imagCoverList.addAll(
                    arrayListOf(
                        R.mipmap.module_mh_pic_beforerepair_01 to R.mipmap.module_mh_pic_afterrepair_01
                        , R.mipmap.module_mh_pic_beforerepair_02 to R.mipmap.module_mh_pic_afterrepair_02
                        , R.mipmap.module_mh_pic_beforerepair_03 to R.mipmap.module_mh_pic_afterrepair_03
                    )
                )
                title = "照片漫化"
                tvLeftTip = "修改前"
                tvRightTip = "修改后"
                btnText = "马上体验"
                tvTipTitle = "黑科技，一键变卡通"
                tvTipContent =
                    "只要你选择相册里的包含人像的照片，就可以马上得到一张变成漫画照片；\n生成动漫二次元人像效果，您只需上传人脸图片，即可立刻获得千人千面的动漫人像；"
            }
            21 -> {
                imagCoverList.addAll(
                    arrayListOf(
                        R.mipmap.module_kttx_pic_beforerepair_01 to R.mipmap.module_kttx_pic_afterrepair_01
                        , R.mipmap.module_kttx_pic_beforerepair_02 to R.mipmap.module_kttx_pic_afterrepair_02
                        , R.mipmap.module_kttx_pic_beforerepair_03 to R.mipmap.module_kttx_pic_afterrepair_03
                    )
                )
                title = "卡通头像"
                tvLeftTip = "修改前"
                tvRightTip = "修改后"
                btnText = "马上体验"
                tvTipTitle = "迪士尼特效卡通头像"
                tvTipContent =
                    "这是款一键切换“漫画脸”的AI人工智能\n上传一张头像就可以秒变迪士尼在逃公主\n一秒变公主，男生变王子\n立刻拥有迪士尼公主风相机滤镜，拍摄各种迪士尼动画片的造型，一起在线生成迪士尼卡通头像吧～\n满足我的少女心～迪士尼公主风滤镜～一键拍摄制作属于自己的迪士尼卡通头像。"
            }
            23 -> {
                imagCoverList.addAll(
                    arrayListOf(
                        R.mipmap.module_beauti_pic_beforerepair_01 to R.mipmap.module_beauti_pic_afterrepair_01
                        , R.mipmap.module_beauti_pic_beforerepair_02 to R.mipmap.module_beauti_pic_afterrepair_02
                        , R.mipmap.module_beauti_pic_beforerepair_03 to R.mipmap.module_beauti_pic_afterrepair_03
                    )
                )
                title = "一键美化"
                tvLeftTip = "美化前"
                tvRightTip = "美化后"
                btnText = "一键美化"
                tvTipTitle = "一键美化"
                tvTipContent =
                    "一键处理劣质图片生成精美图片\n通过人工智能技术对图像进行自动润色，补偿曝光，调整对比度、色调和亮度等，使图像得到增强和美化。"
            }
            22 -> {
                imagCoverList.addAll(
                    arrayListOf(
                        R.mipmap.module_vivid_icon_b_021 to R.mipmap.module_vivid_icon_f_021
                        , R.mipmap.module_vivid_icon_b1_021 to R.mipmap.module_vivid_icon_f1_021
                        , R.mipmap.module_vivid_icon_b2_021 to R.mipmap.module_vivid_icon_f2_021
                    )
                )
                title = "一键清晰"
                tvLeftTip = "清晰前"
                tvRightTip = "清晰后"
                btnText = "一键清晰"
                tvTipTitle = "模糊\u2f08脸变清晰，\uf934照片\u2f00键增强"
                tvTipContent =
                    "自动识别图像进行人脸变清晰处理没对好焦、低分辨率、模糊、像素化、\u2f7c照片、损坏的，这些低质量照\u2f5a都能智能修复为，成像锐利且焦点清晰的高品质照片。"
            }
            else -> {}
        }
    }

    /**
     * Opens the picker for exactly one photo (min and max count are both 1), so the listener reads
     * only the first item.
     */
    private fun pickImages() {
        PhotoSelectorBuilder.builder(this).mode(PhotoConfig.Mode.PHOTO).maxCount(1).minCount(1).isCopyToPrivate(true)
            .listener {
                // A null or empty selection does nothing.
                if (!it.isNullOrEmpty()){
                    // Types 4, 19 and 21 hand the URI to their own editor route under the IMG_URI
                    // key and leave pickImgUri unset, so backing out of this page never asks for
                    // confirmation for them. Every other type, known or not, stores the URI and
                    // processes it here.
                    when (funType) {
                        4 -> {//消除画笔
                            ARouter.getInstance().build("/imagematting/route/ACTIVITY_PAINT_CLEAR_EDIT").withString("IMG_URI", it[0].uri).navigation()
                        }
                        19 -> {//风格迁移
                            ARouter.getInstance().build("/imagematting/route/ACTIVITY_STYLE_MOVE_EDIT").withString("IMG_URI", it[0].uri).navigation()
                        }
                        21 -> {//卡通头像
                            ARouter.getInstance().build("/imagematting/route/ACTIVITY_AVATAR_CARTOON_EDIT").withString("IMG_URI", it[0].uri).navigation()
                        }
                        else -> {
                            pickImgUri = it[0].uri
                            // The processed result comes back through successData, which initView
                            // observes.
                            model.handleImg(this, it[0].uri, funType)
                        }
                    }
                }

            }
    }

    /**
     * Shared by the page's back action and the result dialog's back key. When both a picked URI
     * and a result path are present, it shows a non-cancelable confirm dialog and returns. Only
     * confirm finishes the activity; cancel leaves the page as it is. Otherwise it finishes at
     * once.
     */
    fun onBack() {
        if (!pickImgUri.isNullOrEmpty() && !handleImgPath.isNullOrEmpty()){
            val dialog = CommonTipsDialog(this, "是否退出编辑页？")
            dialog.setCancelListener {

            }
            dialog.setConfirmListener {
                finish()
            }
            dialog.setCancelable(false)
            dialog.show()
            return
        }
        finish()
    }

    /**
     * Routes the system back action through onBack instead of finishing directly, and does not
     * call super.
     */
    override fun onBackPressed() {
        onBack()
    }
}
