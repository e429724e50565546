/*
 * Runs matting on several images at once and lets the user open or export the results. initView
 * builds the entity list in one of two ways: it parses a draft's JSON, or it wraps each URI in
 * imgUriList in a new entity. Every entity gets a progress listener that refreshes its grid row on
 * the UI thread. The method then attaches the two-column grid and starts model.multiMatting.
 * Tapping a finished item routes to the matting edit screen. Export saves only entities at
 * progress 100 and asks first when any item is still unfinished. Back asks for confirmation before
 * finishing.
 */
package com.sy.module_image_matting_hmy.matting

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.recycler.dp2px
import com.zaltabex.libbasecoreui.utils.BaseConfigFileProvider
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zaltabex.libbasecoreui.widget.GridSpacingItemDecoration
import com.kongzue.dialog.v3.MessageDialog
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingActivityMultiBinding
import com.sy.module_image_matting_hmy.entity.MultiMattingEntity
import java.io.File

class MattingMultiActivity :
    BaseViewModelActivity2<ImageMattingViewModel, ModuleImgmattingActivityMultiBinding>() {
    companion object {
        const val IMG_URI_LIST = "IMG_URI_LIST"
        const val FROM_DRAFT = "FROM_DRAFT"
        const val DRAFT_DATA = "DRAFT_DATA"
    }

    /**
     * These public fields are read at the start of initView, so they must be assigned before it
     * runs.
     */
    @JvmField
    var isFromDraft: Boolean = false
    @JvmField
    var draftData: DraftEntity? = null
    @JvmField
    var imgUriList: ArrayList<String> = arrayListOf()

    override fun createViewModel(): ImageMattingViewModel {
        return  ViewModelProvider(
            this,
            defaultViewModelProviderFactory
        )[ImageMattingViewModel::class.java]
    }

    override fun createViewBinding(): ModuleImgmattingActivityMultiBinding {
        return ModuleImgmattingActivityMultiBinding.inflate(layoutInflater)
    }
    /**
     * The progress listeners call this adapter. It is assigned before multiMatting starts at the
     * end of initView, so no callback can reach it uninitialized.
     */
    private lateinit var mattingAdapter: MattingAdapter
    private var mattinglist: MutableList<MultiMattingEntity> = mutableListOf()
    override fun initView() {
        MyStatusBarUtils.setStatusBar(this, "#FFFFFF")
        binding.myActionBar.setLeftIconClick {
            onBackPressed()
        }

        binding.btnExport.setOnClickListener {
            // Export counts an item as unfinished if its output path is null or empty, or its
            // progress is not 100.
            if (mattinglist.find {
                    (it.mattingImgPath.isNullOrEmpty() || it.mattingProgress != 100)
                } != null) {
                MessageDialog.show(this, "提示", "检测到有图片处理中，是否继续导出？", "导出", "取消")
                    .setOnOkButtonClickListener { baseDialog, v ->
                        savePiclist()
                        false
                    }
                    .setOnCancelButtonClickListener { baseDialog, v ->
                        false
                    }
            } else {
                savePiclist()
            }
        }

        if (isFromDraft) {
            // If the screen comes from a draft but draftData is null, the list stays empty and the
            // grid shows nothing.
            if (draftData != null) {
                // The draft's JSON replaces the list. Each restored entity then gets a fresh
                // listener, and imgUriList is rebuilt from the entities' imgUri values in the same
                // order.
                mattinglist = GsonUtils.fromJson(
                    draftData!!.jsonData,
                    GsonUtils.getListType(MultiMattingEntity::class.java)
                )
                imgUriList = arrayListOf()
                mattinglist.forEach {
                    it.mattingListener = object : MultiMattingEntity.MattingProgressListener {
                        override fun onProgress(progress: Int, position: Int) {
                            // Adapter notifications are posted to the UI thread, so progress may
                            // be reported from any thread.
                            runOnUiThread {
                                mattingAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                    imgUriList.add(it.imgUri)
                }
            }
        } else {
            // Entity i is inserted at row i, so grid order follows imgUriList order. Each new
            // entity starts at progress 0 with an empty string in the third argument.
            imgUriList.forEachIndexed { index, s ->
                mattinglist.add(
                    index, MultiMattingEntity(0, s, "", index,object :
                        MultiMattingEntity.MattingProgressListener {
                        override fun onProgress(progress: Int, position: Int) {
                            runOnUiThread {
                                mattingAdapter.notifyItemChanged(position)
                            }
                        }
                    })
                )
            }
        }
        binding.rclMatting.layoutManager = GridLayoutManager(this, 2)
        // Two columns with 20dp spacing, and the true flag adds the spacing at the outer edges as
        // well.
        binding.rclMatting.addItemDecoration(GridSpacingItemDecoration(2, dp2px(this, 20), true))

        mattingAdapter = MattingAdapter(
            this, mattinglist
        )
        mattingAdapter.setOnListClickListener { position, entity ->
            var file = File(entity.mattingImgPath)
            var isMatting = true
            if (!file.canRead()) {
                isMatting = false
                file = File(entity.imgUri)
            }
            val imgUri =
                BaseConfigFileProvider.getUriForFile(
                    this,
                    this.packageName + ".fileProvider",
                    file
                )
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_MATTING_EDIT")
                .withString("IMG_URI", imgUri.toString())
                .withBoolean("IS_MATTING", isMatting)
                .withString("IMG_PATH", entity.mattingImgPath)
                .navigation()
        }
        // With no item animator, the frequent notifyItemChanged calls during progress redraw rows
        // without change animations.
        binding.rclMatting.itemAnimator = null
        binding.rclMatting.adapter = mattingAdapter
        // Matting starts only after the adapter is attached, because the listeners notify
        // mattingAdapter.
        model.multiMatting(this, mattinglist)
    }

    private fun savePiclist() {
            // Only entities at progress 100 are saved. Unfinished items are skipped even after the
            // user confirms export.
            model.savePicListToPublic(
                this,
                mattinglist.filter { it.mattingProgress == 100 }
            ).observe(this) {
            }
    }

    /**
     * Both the system back key and the action bar's left icon lead here. The dialog cannot be
     * dismissed by cancelling, and only confirm finishes the activity.
     */
    override fun onBackPressed() {
        CommonTipsDialog(this, "是否退出编辑页？").apply {
            setCancelListener {
            }
            setConfirmListener {
                finish()
            }
            setCancelable(false)
            show()
        }
    }
}
