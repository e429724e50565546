/*
 * Runs a single-photo editor. A picker opens it with a chosen image URI, or it opens with draft
 * data. The view model then builds the bitmap, and LiveData observers push the source and edited
 * images into PhotoEditView. A horizontal tool list offers smart matting, erase painting and
 * cropping. Each tool is confirmed in a bottom panel that passes bitmaps and the display rectangle
 * to the view model. Undo and redo use OperationUtils for committed operations, or the edit view's
 * own stroke history while erasing. State shared with other code lives in EditImageData and
 * EditImageBuildUtils, which initView fills after layout and onDestroy clears.
 */
package com.sy.module_image_matting_hmy.matting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.lib_pictureselect.PhotoSelectorBuilder
import com.zaltabex.lib_pictureselect.config.PhotoConfig
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.recycler.invisible
import com.zaltabex.libbasecoreui.recycler.setOnFastClickListener
import com.zaltabex.libbasecoreui.recycler.show
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.kongzue.dialog.v3.MessageDialog
import com.sy.module_image_matting_hmy.adapter.EditActionAdapter
import com.sy.module_image_matting_hmy.constants.CutType
import com.sy.module_image_matting_hmy.constants.EditType
import com.sy.module_image_matting_hmy.customview.BaseActionView
import com.sy.module_image_matting_hmy.customview.CutActionView
import com.sy.module_image_matting_hmy.customview.PaintActionView
import com.sy.module_image_matting_hmy.customview.PhotoEditView
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingActivityBinding
import com.sy.module_image_matting_hmy.entity.DraftInfo
import com.sy.module_image_matting_hmy.entity.EditAction
import com.sy.module_image_matting_hmy.entity.EditImageData
import com.sy.module_image_matting_hmy.operation.OperationListener
import com.sy.module_image_matting_hmy.operation.OperationUtils
import com.sy.module_image_matting_hmy.utils.EditImageBuildUtils

/**
 * Implements EditDataChangeListener so EditImageData can call notifyDataChanged. initView
 * registers this instance and onDestroy unregisters it.
 */
class ImageMattingActivity :
    BaseViewModelActivity2<ImageMattingViewModel, ModuleImgmattingActivityBinding>(),
    EditImageData.EditDataChangeListener {

    companion object {
        const val IMG_URI = "IMG_URI"
        const val IMG_PATH = "IMG_PATH"
        const val DRAFT_DATA = "DRAFT_DATA"
        const val FROM_DRAFT = "FROM_DRAFT"
        const val IS_MATTING = "IS_MATTING"

        /**
         * The context must be an Activity for the cast. Exactly one photo is requested and copied
         * to private storage. The listener opens the editor only for a non-empty result, passing
         * the first item's URI under IMG_URI.
         */
        @JvmStatic
        fun start(context: Context) {
            PhotoSelectorBuilder.builder(context as Activity)
                .mode(PhotoConfig.Mode.PHOTO)
                .maxCount(1)
                .minCount(1)
                .isCopyToPrivate(true)
                .listener { it ->
                    if (it.isNotEmpty()) {
                        val media = it[0]
                        val intent = Intent(context, ImageMattingActivity::class.java)
                        intent.putExtra(IMG_URI, media.uri)
                        context.startActivity(intent)
                    }
                }
        }
    }

    /**
     * These are read inside the block that initView posts to the edit view, so they must be set
     * before that block runs.
     */
    var draftData: DraftEntity? = null
    private var draftInfo: DraftInfo? = null
    var isFromDraft: Boolean = false
    var isMatting: Boolean = false
    /**
     * Both start empty. On the draft path they are overwritten from DraftInfo, then copied into
     * EditImageData.
     */
    var imgUri = ""
    var imagePath = ""

    /**
     * Only task-driven operations reload the edit view: adding loads the action's targetPath, and
     * deleting loads its oldPicPath. A null action or isFromTask false does nothing.
     */
    private val operationListener = object : OperationListener {
        override fun onAddOperation(editAction: EditAction?, isFromTask: Boolean) {
            if (isFromTask && editAction != null) {
                model.loadImageToEditView(editAction.targetPath)
            }
        }

        override fun onDeleteOperation(editAction: EditAction?, isFromTask: Boolean) {
            if (isFromTask && editAction != null) {
                model.loadImageToEditView(editAction.oldPicPath)
            }
        }
    }


    override fun createViewModel(): ImageMattingViewModel =
        ViewModelProvider(this, defaultViewModelProviderFactory).get(ImageMattingViewModel::class.java)

    override fun createViewBinding(): ModuleImgmattingActivityBinding =
        ModuleImgmattingActivityBinding.inflate(layoutInflater)

    /**
     * The operation and data listeners are registered before the observers are attached. Export,
     * Contrast and Refresh start disabled until an edit or a matting result turns them on.
     * initClick runs before the posted block does.
     */
    override fun initView() {
        MyStatusBarUtils.setStatusBar(this, "#FCFCFC")
        OperationUtils.setOperationListener(operationListener)
        EditImageData.editDataChangeListener = this
        initObserver()
        binding.btnExport.isEnabled = false
        binding.btnContrast.isEnabled = false
        binding.btnRefresh.isEnabled = false
        // The work is posted so the edit view has been measured, and the measured size is recorded
        // before buildImage is called.
        binding.photoEditView.post {
            EditImageBuildUtils.viewWidth = binding.photoEditView.width
            EditImageBuildUtils.viewHeight = binding.photoEditView.height

            if (isFromDraft) {
                //加载选择的草稿
                if (draftData == null) {
                    ToastUtils.showShort("草稿数据异常")
                    // A null draft leaves the whole block, so no adapter is built and no image is
                    // loaded.
                    return@post
                }
                // If parsing yields null, imgUri, imagePath and isMatting keep their current
                // values.
                draftInfo = GsonUtils.fromJson<DraftInfo>(draftData!!.jsonData, DraftInfo::class.java)
                if (draftInfo != null) {
                    imgUri = draftInfo!!.imgUri
                    imagePath = draftInfo!!.imagePath
                    isMatting = draftInfo!!.isMatting
                }
            }
            // Built once a draft has told whether the picture is a matting result.
            initAdapter()
            EditImageData.imageUri = imgUri
            EditImageData.imagePath = imagePath
            //判断抠图，若抠图，则修改抠图导出按钮的状态
            if (isMatting) {
                // For a matting result, Export turns on only when a cached path is already
                // present; a null path gives false.
                binding.btnExport.isEnabled = EditImageData.imagePath?.isNotEmpty() ?: false
            }
            // The built image comes back through sourceImageData in initObserver.
            model.buildImage()
        }
        initClick()
    }


    private fun initClick() {
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        // While the eraser is active, undo and redo act on painted strokes inside PhotoEditView,
        // not on the operation history. The has-checks skip the call when nothing is available.
        binding.btnUndo.setOnClickListener {
            if (binding.photoEditView.isEraser) {
                binding.photoEditView.undoPath()
            } else {
                if (OperationUtils.hasUndoOperation()) {
                    OperationUtils.undo()
                }
            }
        }
        binding.btnRedo.setOnClickListener {
            if (binding.photoEditView.isEraser) {
                binding.photoEditView.redoPath()
            } else {
                if (OperationUtils.hasRedoOperation()) {
                    OperationUtils.redo()
                }
            }
        }


        // Holding the button shows the source bitmap, and any other action, including up and
        // cancel, switches back. Masking strips the pointer index bits. Returning true consumes
        // the event so the button keeps getting the gesture.
        binding.btnContrast.setOnTouchListener { _, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    binding.photoEditView.showSourceBitmap(true)
                }
                else -> {
                    binding.photoEditView.showSourceBitmap(false)
                }
            }
            return@setOnTouchListener true
        }

        binding.btnRefresh.setOnClickListener {
            // rebuildImage runs only from the dialog's confirm button.
            MessageDialog.show(this, "提示", "是否重做？", "重做", "取消")
                .setOnOkButtonClickListener { baseDialog, v ->
                    model.rebuildImage()
                    false
                }
                .setOnCancelButtonClickListener { baseDialog, v -> false }
        }
        binding.btnExport.setOnFastClickListener {
            // Sends the cached result path and the original URI to the share screen through its
            // route.
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_MATTING_SHARE")
                .withString("IMG_CACHE_PATH", EditImageData.imagePath)
                .withString("IMG_URI", EditImageData.imageUri)
                .navigation()
        }
    }

    private fun initObserver() {
        // For a freshly built source image, the display rect is recomputed from its size, the
        // image is shown and the buttons are refreshed. For a draft with a saved image path, the
        // saved edits are then restored on top.
        model.sourceImageData.observe(this) {
            EditImageBuildUtils.calculateNewSize(it.width, it.height)
            binding.photoEditView.showImage(it, EditImageBuildUtils.showRectF)
            notifyDataChanged()
            if (isFromDraft && !EditImageData.imagePath.isNullOrEmpty()) {
                //恢复草稿的操作
                model.loadDraftData(it)
            }
        }
        // Each edited result recomputes the display rect from its own dimensions, not the
        // source's.
        model.editImageData.observe(this) {
            EditImageBuildUtils.calculateNewSize(it.width, it.height)
            binding.photoEditView.showCurrentImage(it, EditImageBuildUtils.showRectF)
            notifyDataChanged()
        }


        // Each new edited file path becomes the export source and turns Export on.
        model.editImagePath.observe(this) {
            EditImageData.imagePath = it
            binding.btnExport.isEnabled = true
        }

        // Edit view actions refresh the buttons from the view's stroke history rather than from
        // OperationUtils.
        binding.photoEditView.setOperationListener(object : PhotoEditView.OperationListener {
            override fun onAction() {
                checkTuyaStatus()
            }

        })
    }

    private fun initAdapter() {
        // The tool list follows EditType declaration order. For a matting result the first entry
        // is dropped.
        val editDatas = EditType.values().toMutableList()
        if (isMatting) {
            //如果是进入了抠图结果，则不应该展示抠图的类型
            editDatas.removeAt(0)
        }
        val adapter = EditActionAdapter(this, editDatas)
        adapter.setOnListClickListener { view, type ->
            when (type) {
                //智能抠图
                EditType.TYPE_SMART -> {
                    val bitmap = binding.photoEditView.currentBitmap
                    if (bitmap != null) {
                        // Source and target sizes are both the displayed rectangle, truncated to
                        // Int. For example, a 720.6 x 540.3 rect gives 720 x 540.
                        val width = EditImageBuildUtils.showRectF.width().toInt()
                        val height = EditImageBuildUtils.showRectF.height().toInt()
                        model.matting(bitmap, width, height, width, height)
                    }
                }
                //涂抹
                EditType.TYPE_ERASE -> {
                    showPaintSetting()
                }
                //剪切
                EditType.TYPE_CLIP -> {
                    showCutSetting()
                }
                else -> {

                }
            }
        }
        // Tools scroll horizontally in a single row.
        binding.rvActionListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvActionListView.adapter = adapter
    }


    /**
     * 画笔配置
     */
    private fun showPaintSetting() {
        //显示配置页
        val paintSetting = PaintActionView(this)
        // Confirm leaves eraser mode and sends the current bitmap plus the stroke bitmap at
        // display size. The !! requires a current bitmap whenever a stroke bitmap exists. Close
        // drops the strokes.
        paintSetting.setActionCallBack(object : BaseActionView.ActionCallBack {
            override fun onConfirm() {
                binding.photoEditView.isEraser = false
                val bitmap = binding.photoEditView.eraserbitmap
                if (bitmap != null) {
                    val targetWidth = EditImageBuildUtils.showRectF.width().toInt()
                    val targetHeight = EditImageBuildUtils.showRectF.height().toInt()
                    val bgBitmap = binding.photoEditView.currentBitmap!!
                    model.onHandlerTuya(bgBitmap, bitmap, targetWidth, targetHeight, targetWidth, targetHeight)
                }
            }

            override fun onClose() {
                binding.photoEditView.isEraser = false
                binding.photoEditView.clearScrawlBoard()
            }

        })
        paintSetting.setPaintConfigCallBack(object : PaintActionView.PaintConfigCallBack {
            // Size arrives in dp and becomes pixels, so 10 dp at 3x density gives 30 px.
            override fun onChangeSize(size: Int) {
                //笔触大小改变
                binding.photoEditView.setEraserWidth(ConvertUtils.dp2px(size.toFloat()))
            }
        })

        // The stroke bitmap is created before the panel opens and eraser mode starts.
        binding.photoEditView.createEraserBitmap()
        showView(paintSetting)
        binding.photoEditView.isEraser = true
    }

    /**
     * The crop overlay opens at CUT_ORIGIN and is laid out again each time a ratio is picked.
     */
    private fun showCutSetting() {
        val cutSetting = CutActionView(this)
        cutSetting.cutConfigCallBack = object : CutActionView.CutConfigCallBack {
            override fun onCutConfigChange(cutType: CutType) {
                showCutview(cutType)
            }
        }
        cutSetting.setActionCallBack(object : BaseActionView.ActionCallBack {
            override fun onConfirm() {
                val bitmap = binding.photoEditView.currentBitmap
                if (bitmap != null) {
                    val targetWidth = EditImageBuildUtils.showRectF.width().toInt()
                    val targetHeight = EditImageBuildUtils.showRectF.height().toInt()
                    val cutView = binding.cutView
                    //剪切操作
                    model.onCutHandler(
                        bitmap, cutView, targetWidth, targetHeight, targetWidth, targetHeight
                    )
                }
                // The overlay is hidden on confirm even when there is no current bitmap.
                binding.cutView.invisible()
            }

            override fun onClose() {
                binding.cutView.invisible()
            }

        })
        showView(cutSetting)
        showCutview(CutType.CUT_ORIGIN)
    }


    /**
     * Centers the crop frame over the displayed photo, using half the leftover space as each
     * margin. A 1080-wide view showing a 900-wide photo gives 90 px left and right.
     */
    private fun showCutview(cutType: CutType) {
        binding.cutView.setVideoWH(binding.photoEditView.showPhotoSize.x, binding.photoEditView.showPhotoSize.y)
        val innerH = (binding.photoEditView.width - binding.photoEditView.showPhotoSize.x) / 2f
        val innerV = (binding.photoEditView.height - binding.photoEditView.showPhotoSize.y) / 2f
        binding.cutView.setMargin(innerH, innerV, innerH, innerV)
        binding.cutView.setRateMode(cutType)
        binding.cutView.show()
    }

    /**
     * Hands the container to the panel, makes the container visible, then adds the panel to it.
     */
    private fun showView(view: BaseActionView<*>) {
        view.setBottomContainerView(binding.rlActionContainer)
        binding.rlActionContainer.show()
        binding.rlActionContainer.addView(view)
    }

    /**
     * Back always asks first. finish runs only from the confirm listener, and setCancelable(false)
     * is applied before showing.
     */
    override fun onBackPressed() {
        val commonTipsDialog =
            CommonTipsDialog(
                this, "是否退出编辑页面？"
            )
        commonTipsDialog.setCancelListener { }
        commonTipsDialog.setConfirmListener {
            finish()
        }
        commonTipsDialog.setCancelable(false)
        commonTipsDialog.show()
    }

    /**
     * Refresh and Contrast need some history. After undoing the only edit, undo is false but redo
     * is true, so both stay on.
     */
    override fun notifyDataChanged() {
        val undo = OperationUtils.hasUndoOperation()
        val redo = OperationUtils.hasRedoOperation()
        binding.btnUndo.isEnabled = undo
        binding.btnRedo.isEnabled = redo
        binding.btnRefresh.isEnabled = undo || redo
        binding.btnContrast.isEnabled = undo || redo
    }

    /**
     * 检查涂抹图片撤销，恢复后的状态
     */
    public fun checkTuyaStatus() {
        val undo = binding.photoEditView.hasUndo()
        val redo = binding.photoEditView.hasRedo()
        binding.btnUndo.isEnabled = undo
        binding.btnRedo.isEnabled = redo
        binding.btnRefresh.isEnabled = undo || redo
        binding.btnContrast.isEnabled = false
    }

    /**
     * Operations and cached data are cleared and the listeners detached before super. This leaves
     * the next editor session empty and drops the references to this activity.
     */
    override fun onDestroy() {
        //清楚指令
        OperationUtils.clear()
        //清除缓存
        EditImageData.clear()
        OperationUtils.setOperationListener(null)
        EditImageData.editDataChangeListener = null
        EditImageBuildUtils.clear()
        super.onDestroy()
    }


}
