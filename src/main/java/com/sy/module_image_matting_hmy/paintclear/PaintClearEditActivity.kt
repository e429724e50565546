/*
 * Hosts a brush-based photo repair editor. After the photo view is laid out, it can restore a
 * saved draft's image fields. It then asks the view model to build the image, and its observers
 * push each new bitmap into the photo view and the brush overlay. When a stroke finishes, the
 * brush view hands back a mask bitmap, which goes to `model.paintClear` together with the current
 * bitmap. Undo and redo go through the `OperationUtils` singleton, whose callbacks reload the
 * before or after image. Listeners registered on `OperationUtils` and `EditImageData` in
 * `initView` are detached in `onDestroy`, and that shared state is cleared there too.
 */
package com.sy.module_image_matting_hmy.paintclear

import com.alibaba.android.arouter.launcher.ARouter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.recycler.ViewBindAdapter
import com.zaltabex.libbasecoreui.recycler.bindAdapter
import com.zaltabex.libbasecoreui.recycler.dp2px
import com.zaltabex.libbasecoreui.recycler.invisible
import com.zaltabex.libbasecoreui.recycler.show
import com.zaltabex.libbasecoreui.recycler.setOnFastClickListener
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.kongzue.dialog.v3.MessageDialog
import com.sy.module_image_matting_hmy.R
import com.sy.module_image_matting_hmy.customview.BrushImageView
import com.sy.module_image_matting_hmy.databinding.ModulePaintClearEditActivityBinding
import com.sy.module_image_matting_hmy.databinding.ModuleXchbItemFuncBinding
import com.sy.module_image_matting_hmy.entity.DraftInfo
import com.sy.module_image_matting_hmy.entity.EditAction
import com.sy.module_image_matting_hmy.entity.EditImageData
import com.sy.module_image_matting_hmy.operation.OperationListener
import com.sy.module_image_matting_hmy.operation.OperationUtils
import com.sy.module_image_matting_hmy.utils.EditImageBuildUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements `EditDataChangeListener` so that `EditImageData` can call `notifyDataChanged` and
 * refresh the enabled state of the buttons.
 */
class PaintClearEditActivity : BaseViewModelActivity2<PaintClearViewModel, ModulePaintClearEditActivityBinding>(), EditImageData.EditDataChangeListener {
    /**
     * A value of 0 means no tool is selected. Values 1 to 3 are the function list's adapter
     * positions 0 to 2 plus one.
     */
    @BrushImageView.BrushType
    private var brushType = 0
    /**
     * Public as a `JvmField` so it can be assigned from outside. It is only read when
     * `isFromDraft` is true.
     */
    @JvmField
    var draftData: DraftEntity? = null
    private var draftInfo: DraftInfo? = null
    private lateinit var funcAdapter: ViewBindAdapter<Pair<Int, String>, ModuleXchbItemFuncBinding>
    @JvmField
    var isFromDraft = false
    @JvmField
    var imgUri = ""
    /**
     * Slider values in dp, kept for each tool so the slider shows that tool's last size when it is
     * selected again. `moveSize` belongs to type 1, `clickSize` to type 2 and `pathSize` to type
     * 3.
     */
    private var moveSize = 18
    private var clickSize = 18
    private var pathSize = 2

    override fun createViewModel() =
        ViewModelProvider(this, defaultViewModelProviderFactory)[PaintClearViewModel::class.java]

    override fun createViewBinding() = ModulePaintClearEditActivityBinding.inflate(layoutInflater)

    override fun initView() {
        MyStatusBarUtils.setStatusBar(this, "#FCFCFC")
        OperationUtils.operationListener = operationListener
        EditImageData.editDataChangeListener = this
        initObserver()
        initClick()
        // These buttons stay disabled until `notifyDataChanged` finds undo or redo history, or
        // until an edited image path arrives for export.
        binding.btnExport.isEnabled = false
        binding.btnContrast.isEnabled = false
        binding.btnRefresh.isEnabled = false
        // Posted so that `photoEditView` has been measured; before layout, its width and height
        // would still be 0.
        binding.photoEditView.post {
            if (isFromDraft) {
                if (draftData == null) {
                    ToastUtils.showShort("草稿数据异常")
                    return@post
                }
                // If the JSON parses to null, the `let` is skipped, so `imgUri` keeps the value it
                // was given and `EditImageData.imagePath` is left unchanged.
                draftInfo = GsonUtils.fromJson(draftData!!.jsonData, DraftInfo::class.java)
                draftInfo?.let {
                    imgUri = it.imgUri
                    EditImageData.imagePath = it.imagePath
                }
            }
            EditImageData.imageUri = imgUri
            // `EditImageBuildUtils` reads the view size when it fits the image with
            // `calculateNewSize`.
            EditImageBuildUtils.viewWidth = binding.photoEditView.width
            EditImageBuildUtils.viewHeight = binding.photoEditView.height
            model.buildImage()
        }
        initFunc()
    }

    private fun initFunc() {
        val rclFunc = binding.rclFunc
        val viewData = arrayListOf(
            R.mipmap.module_xchb_icon_applyrepair_01 to "涂抹修复",
            R.mipmap.module_xchb_icon_clickrepair_01 to "点击修复",
            R.mipmap.module_xchb_icon_wiperecovery_01 to "勾选修复"
        )
        funcAdapter = rclFunc.bindAdapter(viewData) {
            layoutManger = GridLayoutManager(this@PaintClearEditActivity, 3)
            onBindView { itemViewHolder, itemData, adapterPos ->
                itemViewHolder.ivIcon.setImageResource(itemData.first)
                itemViewHolder.tvName.text = itemData.second
                // Only the row whose position plus one equals `brushType` is tinted purple; all
                // other rows are grey, and with `brushType` 0 every row is grey.
                if (brushType == adapterPos + 1) {
                    itemViewHolder.ivIcon.imageTintList = ColorStateList.valueOf(0xFF8F00FE.toInt())
                    itemViewHolder.tvName.setTextColor(ColorStateList.valueOf(0xFF8F00FE.toInt()))
                } else {
                    itemViewHolder.ivIcon.imageTintList = ColorStateList.valueOf(0xFF999999.toInt())
                    itemViewHolder.tvName.setTextColor(ColorStateList.valueOf(0xFF999999.toInt()))
                }
            }

            // For example, tapping the middle item gives `newType` 2. If `brushType` was already
            // 2, it becomes 0 and the slider is hidden; otherwise it becomes 2 and the slider is
            // shown.
            onItemClick { view, itemData, adapterPos ->
                val newType = adapterPos + 1
                val oldBrushType = brushType
                // Tapping the selected tool again deselects it
                if (brushType == newType) {
                    brushType = 0
                    binding.seekBar.invisible()
                } else {
                    binding.seekBar.show()
                    brushType = newType
                }
                // Both the previously selected row and the tapped row are rebound, so the tint
                // moves from one to the other.
                funcAdapter.notifyItemChanged(oldBrushType - 1)
                funcAdapter.notifyItemChanged(adapterPos)
                // Sets the slider range and value before pushing the size. The range is 0 to 10
                // for type 3 and 0 to 100 for types 1 and 2.
                when (brushType) {
                    3 -> {
                        binding.seekBar.max = 10
                        binding.seekBar.progress = pathSize
                        binding.brushImageView.exchangeBrushType(brushType, dp2px(pathSize))
                    }

                    1 -> {
                        binding.seekBar.max = 100
                        binding.seekBar.progress = moveSize
                        binding.brushImageView.exchangeBrushType(brushType, dp2px(moveSize))
                    }

                    2 -> {
                        binding.seekBar.max = 100
                        binding.seekBar.progress = clickSize
                        binding.brushImageView.exchangeBrushType(brushType, dp2px(clickSize))
                    }

                    // After a deselect, the brush view is still told the new type, with `pathSize`
                    // as its size.
                    0 -> {
                        binding.brushImageView.exchangeBrushType(brushType, dp2px(pathSize))
                    }
                }
                // Called after every tool change, whether a tool was selected or deselected.
                binding.brushImageView.clearDraw()
            }
        }
    }

    private fun initObserver() {
        // Fires on the first build and on a rebuild. `calculateNewSize` updates `showRectF`, which
        // the photo view uses to place the bitmap.
        model.sourceImageData.observe(this) {
            EditImageBuildUtils.calculateNewSize(it.width, it.height)
            binding.photoEditView.showImage(it, EditImageBuildUtils.showRectF)
            // `showOnBrush` runs on the IO dispatcher, within the activity's lifecycle scope.
            lifecycleScope.launch(Dispatchers.IO) {
                showOnBrush(this@PaintClearEditActivity, it)
            }
            notifyDataChanged()
            // Draft edits are loaded only after the source image exists, and only when the draft
            // carried an image path.
            if (isFromDraft && !EditImageData.imagePath.isNullOrEmpty()) {
                model.loadDraftData(it)
            }
        }

        // Receives each edited or reloaded bitmap, such as one produced by undo or redo, and
        // refits `showRectF` to its size.
        model.editImageData.observe(this) {
            EditImageBuildUtils.calculateNewSize(it.width, it.height)
            binding.photoEditView.showCurrentImage(it, EditImageBuildUtils.showRectF)
            lifecycleScope.launch(Dispatchers.IO) {
                showOnBrush(this@PaintClearEditActivity, it)
            }
            notifyDataChanged()
        }
        // Stores the latest result path for export, and only now enables the export button.
        model.editImagePath.observe(this) {
            EditImageData.imagePath = it
            binding.btnExport.isEnabled = true
        }
        model.finishState.observe(this) {
            binding.brushImageView.clearDraw()
        }
        binding.brushImageView.setOnBrushResultListener(object : BrushImageView.BrushResultListener {
            override fun onMaskData(maskBitmap: Bitmap) {
                // If the photo view has no current bitmap, the mask is dropped and no repair is
                // requested.
                val bitmap = binding.photoEditView.currentBitmap ?: return
                // The `showRectF` width and height are passed twice, both rounded down to whole
                // numbers.
                model.paintClear(
                    bitmap, maskBitmap,
                    EditImageBuildUtils.showRectF.width().toInt(),
                    EditImageBuildUtils.showRectF.height().toInt(),
                    EditImageBuildUtils.showRectF.width().toInt(),
                    EditImageBuildUtils.showRectF.height().toInt()
                )
            }
        })

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Setting `progress` in code during a tool switch calls this with `fromUser`
                // false, so stored sizes change only when the user drags the slider.
                if (fromUser) {
                    when (brushType) {
                        3 -> pathSize = progress
                        2 -> clickSize = progress
                        1 -> moveSize = progress
                    }
                    // With `brushType` 0 no stored size changes, but the brush view still receives
                    // the dragged value.
                    binding.brushImageView.exchangeBrushType(brushType, this@PaintClearEditActivity.dp2px(progress))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    private fun initClick() {
        val that = this
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.btnUndo.setOnClickListener {
            // In eraser mode the photo view keeps its own path history; otherwise undo goes
            // through the shared operation stack.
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
        // While the button is pressed or the finger moves, the source bitmap is shown; any other
        // action restores the edited image. Returning true consumes every event.
        binding.btnContrast.setOnTouchListener { v, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    binding.photoEditView.showSourceBitmap(true)
                    return@setOnTouchListener true
                }
                else -> {
                    binding.photoEditView.showSourceBitmap(false)
                    return@setOnTouchListener true
                }
            }
        }
        binding.btnRefresh.setOnClickListener {
            MessageDialog.show(that, "提示", "是否重做？", "重做", "取消")
                .setOnOkButtonClickListener { dialog, v ->
                    model.rebuildImage()
                    return@setOnOkButtonClickListener false
                }
                .setOnCancelButtonClickListener { dialog, v -> false }
        }
        // Passes the cached result path and the source URI by their route keys to the share
        // screen.
        binding.btnExport.setOnFastClickListener {
            ARouter.getInstance().build("/imagematting/route/ACTIVITY_MATTING_SHARE")
                .withString("IMG_CACHE_PATH", EditImageData.imagePath)
                .withString("IMG_URI", EditImageData.imageUri)
                .navigation()
        }
    }

    /**
     * Does not call `super`. Choosing cancel closes the screen without saving, while confirming
     * only starts `saveDraft`. The dialog cannot be dismissed any other way, so one of the two
     * must be chosen.
     */
    override fun onBackPressed() {
        val that = this
        val dialog = CommonTipsDialog(this, "是否将该工程保存到草稿箱？")
        dialog.setCancelListener {
            that.finish()
        }
        dialog.setConfirmListener {
            // A fresh `DraftInfo` is built from the current shared image fields, with `false` as
            // its third value.
            draftInfo = DraftInfo(EditImageData.imageUri, EditImageData.imagePath, false)
            model.saveDraft(binding.photoEditView, isFromDraft, draftInfo!!, draftData)
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Acts only on callbacks where `isFromTask` is true and an action is given. Adding an
     * operation reloads its `targetPath`, and deleting one reloads its `oldPicPath`, so the view
     * shows the image after or before that action.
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

    override fun notifyDataChanged() {
        val hasPathUndo = OperationUtils.hasUndoOperation()
        val hasPathRedo = OperationUtils.hasRedoOperation()
        binding.btnUndo.isEnabled = hasPathUndo
        binding.btnRedo.isEnabled = hasPathRedo
        // Redo and contrast are available whenever either stack is non-empty. For example, after
        // one undo of a single edit, undo is disabled but redo, refresh and contrast stay enabled.
        binding.btnRefresh.isEnabled = hasPathRedo || hasPathUndo
        binding.btnContrast.isEnabled = hasPathRedo || hasPathUndo
    }

    /**
     * These singletons outlive the activity, so their history, image fields and listeners are
     * cleared here to keep a later editor session from seeing this one's state.
     */
    override fun onDestroy() {
        super.onDestroy()
        OperationUtils.clear()
        OperationUtils.operationListener = null
        EditImageData.clear()
        EditImageData.editDataChangeListener = null
        EditImageBuildUtils.clear()
    }

    /**
     * Key names for the image URI, the draft flag and the draft data.
     */
    companion object {
        const val IMG_URI = "IMG_URI"
        const val FROM_DRAFT = "FROM_DRAFT"
        const val DRAFT_DATA = "DRAFT_DATA"
    }
}
