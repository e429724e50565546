/*
 * Runs an editing screen where a picture is cartoonized by tapping templates that the view model
 * fetches and that are also cached in MMKV. On start it registers itself with the shared
 * OperationUtils undo/redo history and the EditImageData store. It then waits for the edit view to
 * be laid out, restores draft state if the screen was opened from a draft, hands the view size to
 * EditImageBuildUtils and asks the model to build the image. Observers on the model's LiveData
 * scale each result into showRectF and display it, and template taps send the current bitmap back
 * to the model. Toolbar buttons stay disabled until there is history or an edit result, and
 * onDestroy resets the shared objects.
 */
package com.sy.module_image_matting_hmy.avatarcartoon

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.recycler.bindAdapter
import com.zaltabex.libbasecoreui.recycler.dp2px
import com.zaltabex.libbasecoreui.recycler.hide
import com.zaltabex.libbasecoreui.recycler.setOnFastClickListener
import com.zaltabex.libbasecoreui.recycler.show
import com.zaltabex.libbasecoreui.utils.MmkvUtils
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.MessageDialog
import com.sy.module_image_matting_hmy.databinding.ModuleAvatarCartoonEditActivityBinding
import com.sy.module_image_matting_hmy.databinding.ModuleAvatarCartoonItemSucaiBinding
import com.sy.module_image_matting_hmy.entity.DraftInfo
import com.sy.module_image_matting_hmy.entity.EditAction
import com.sy.module_image_matting_hmy.entity.EditImageData
import com.sy.module_image_matting_hmy.operation.OperationListener
import com.sy.module_image_matting_hmy.operation.OperationUtils
import com.sy.module_image_matting_hmy.utils.EditImageBuildUtils

@Route(path = RouterConstant.ImgMatting.AVATAR_CARTOON_EDIT_ACTIVITY)
class AvatarCartoonEditActivity :BaseViewModelActivity2<AvatarCartoonViewModel, ModuleAvatarCartoonEditActivityBinding>()
    ,EditImageData.EditDataChangeListener{
    /**
     * Read from the IMG_URI extra by the injector class; overwritten by the draft's own URI when a
     * draft is restored.
     */
    @Autowired(name = IMG_URI)
    @JvmField
    var imgUri = ""
    @Autowired(name = FROM_DRAFT)
    @JvmField
    var isFromDraft = false
    @Autowired(name = DRAFT_DATA)
    @JvmField
    var draftData: DraftEntity? = null
    /**
     * Parsed from draftData's JSON in initView; it stays null when the screen is not opened from a
     * draft.
     */
    private var draftInfo: DraftInfo?=null
    /**
     * Reacts only to operations flagged isFromTask: an added action shows its targetPath result,
     * and a removed (undone) one reverts to oldPicPath; all other operations leave the view
     * unchanged.
     */
    private val operationListener = object :OperationListener{
        override fun onAddOperation(editAction: EditAction?, isFromTask: Boolean) {
            if (isFromTask&&editAction!=null){
                model.loadImageToEditView(editAction.targetPath)
            }
        }

        override fun onDeleteOperation(editAction: EditAction?, isFromTask: Boolean) {
            if (isFromTask&&editAction!=null){
                model.loadImageToEditView(editAction.oldPicPath)
            }
        }
    }
    override fun createViewModel() = ViewModelProvider(this, defaultViewModelProviderFactory).get(
        AvatarCartoonViewModel::class.java
    )

    override fun createViewBinding() = ModuleAvatarCartoonEditActivityBinding.inflate(layoutInflater)

    override fun initView() {
        MyStatusBarUtils.setStatusBar(this,"#FCFCFC")
        OperationUtils.operationListener = operationListener
        EditImageData.editDataChangeListener = this
        initObserver()
        initClick()
        // These start disabled; notifyDataChanged and the editImagePath observer turn them on
        // later.
        binding.btnExport.isEnabled=false
        binding.btnContrast.isEnabled=false
        binding.btnRefresh.isEnabled=false
        // Posted so photoEditView has been measured; before layout its width and height would
        // still be 0.
        binding.photoEditView.post {
            if (isFromDraft){
                // Without draft data nothing is built, because the posted block returns before
                // buildImage.
                if (draftData==null){
                    ToastUtils.showShort("草稿数据异常")
                    return@post
                }
                draftInfo=GsonUtils.fromJson(draftData!!.jsonData,DraftInfo::class.java)
                draftInfo?.apply {
                    // The draft's stored URI replaces the route extra, so the export later refers
                    // to the draft's source image.
                    this@AvatarCartoonEditActivity.imgUri = this.imgUri
                    EditImageData.imagePath=imagePath
                }
            }
            EditImageData.imageUri=imgUri
                EditImageBuildUtils.viewWidth=binding.photoEditView.width
                EditImageBuildUtils.viewHeight=binding.photoEditView.height
                // The built bitmap comes back through the sourceImageData observer.
                model.buildImage()
        }
        initSucai()
    }

    private fun initSucai() {
        // The list cached after the last successful load is shown at once; with nothing cached the
        // adapter starts empty.
        val templateInfoList = MmkvUtils.getList("avatarCartoonListData", TemplateInfoEntity::class.java)
            ?: emptyList()
        val sucaiAdapter = binding.rclSucai.bindAdapter<TemplateInfoEntity, ModuleAvatarCartoonItemSucaiBinding>(
            list = templateInfoList.toMutableList()
        ) {
            layoutManger = LinearLayoutManager(this@AvatarCartoonEditActivity, RecyclerView.HORIZONTAL, false)
            onBindView { itemViewHolder, itemData, position ->
                Glide.with(itemViewHolder.root).load(itemData.coverUrl).into(itemViewHolder.ivIcon)
            }
            addItemDecoration { outRect, view, parent, state ->
                outRect.right = dp2px(14)
            }
            // The on-screen rect size is used as both target sizes, e.g. a 720x540 showRectF calls
            // avatarCartoon(bitmap, 720, 540, 720, 540, position); the tap does nothing while no
            // bitmap is shown yet.
            onItemClick { itemViewHolder, itemData, position ->
                val currentBm = binding.photoEditView.currentBitmap
                currentBm?.apply {
                    val width: Int=EditImageBuildUtils.showRectF.width().toInt()
                    val height: Int=EditImageBuildUtils.showRectF.height().toInt()
                    model.avatarCartoon(this, width,height,width,height,position)
                }
            }
        }
        // On a failed request the cached list is rebound with the same adapter setup; with no
        // cache the list is hidden and the retry tip is shown.
        model.loadRequestError.observe(this){
            //如果网络请求失败了，则从缓存中加载list
            if (templateInfoList.isNotEmpty()) {
                binding.rclSucai.bindAdapter<TemplateInfoEntity, ModuleAvatarCartoonItemSucaiBinding>(
                    list = templateInfoList.toMutableList()
                ) {
                    layoutManger = LinearLayoutManager(this@AvatarCartoonEditActivity, RecyclerView.HORIZONTAL, false)
                    onBindView { itemViewHolder, itemData, position ->
                        Glide.with(itemViewHolder.root).load(itemData.coverUrl).into(itemViewHolder.ivIcon)
                    }
                    addItemDecoration { outRect, view, parent, state ->
                        outRect.right = dp2px(14)
                    }
                    onItemClick { itemViewHolder, itemData, position ->
                        val currentBm = binding.photoEditView.currentBitmap
                        currentBm?.apply {
                            val width: Int=EditImageBuildUtils.showRectF.width().toInt()
                            val height: Int=EditImageBuildUtils.showRectF.height().toInt()
                            model.avatarCartoon(this, width,height,width,height,position)
                        }
                    }
                }
            }else{
                //展示无网部分
                binding.rclSucai.hide()
                binding.tvTipsContent.show()
            }
        }
        //点击后再次请求数据
        binding.tvTipsContent.setOnClickListener {
            loadTemplate()
        }
        // Null or empty responses are ignored, so the cached or offline state stays on screen.
        model.templateListData.observe(this){
            if (!it.isNullOrEmpty()) {
                binding.rclSucai.show()
                binding.tvTipsContent.hide()
                // Saved under the same key that initSucai reads at startup, so the next launch can
                // show this list offline.
                MmkvUtils.saveList("avatarCartoonListData",it)
                sucaiAdapter.submitList(it)
            }
        }
        loadTemplate()
    }
    private fun loadTemplate(){
        // The result arrives through templateListData, and a failure through loadRequestError.
        model.getTemplateListByCategoryId(this, 3, AvataCartoonInitUtil.getAvataCartoonCategoryId())
    }

    private fun initObserver() {
        // The display rect is recomputed from the source's pixel size before it is shown.
        model.sourceImageData.observe(this){
            EditImageBuildUtils.calculateNewSize(it.width,it.height)
            binding.photoEditView.showImage(it,EditImageBuildUtils.showRectF)
            notifyDataChanged()
            if (isFromDraft){
                // A saved edit path means the draft already had an edited result, which the model
                // restores on top of this source.
                if (!EditImageData.imagePath.isNullOrEmpty()){
                    model.loadDraftData(it)
                }
            }
        }
        model.editImageData.observe(this){
            EditImageBuildUtils.calculateNewSize(it.width,it.height)
            // showCurrentImage keeps the source bitmap available to the contrast button.
            binding.photoEditView.showCurrentImage(it,EditImageBuildUtils.showRectF)
            notifyDataChanged()
        }
        model.editImagePath.observe(this){
            // The latest output path is what the export passes on, so export is enabled only after
            // the first result arrives.
            EditImageData.imagePath = it
            binding.btnExport.isEnabled=true
        }
    }

    private fun initClick() {
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.btnUndo.setOnClickListener {
            // Each history step goes through OperationUtils, whose listener reloads the matching
            // image path.
            if (OperationUtils.hasUndoOperation()){
                OperationUtils.undo()
            }
        }
        binding.btnRedo.setOnClickListener {
            if (OperationUtils.hasRedoOperation()){
                OperationUtils.redo()
            }
        }
        //按下或移动时显示原图，其余情况显示效果图
        binding.btnContrast.setOnTouchListener { view, event -> when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                binding.photoEditView.showSourceBitmap(true)
            }

            else -> {
                binding.photoEditView.showSourceBitmap(false)
            }
        }
            // Every touch event is consumed, so the button never also handles a click.
            true}
        binding.btnRefresh.setOnClickListener {
            MessageDialog.show(this, "提示", "是否重做？", "重做", "取消")
                .setOnOkButtonClickListener(object : OnDialogButtonClickListener {
                    override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                        // Only the confirm button starts a rebuild; cancelling leaves the image as
                        // it is.
                        model.rebuildImage()
                        return false
                    }
                })
                .setOnCancelButtonClickListener(object : OnDialogButtonClickListener {
                    override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                        return false
                    }
                })
        }
        // Sends the cached edited path and the original URI to the save screen.
        binding.btnExport.setOnFastClickListener (onClickListener = {
            ARouter.getInstance().build(RouterConstant.ImgMatting.IMG_MATTING_SAVE_ACTIVITY)
                .withString("IMG_CACHE_PATH", EditImageData.imagePath).withString("IMG_URI", EditImageData.imageUri).withInt("FUN_TYPE", 21).navigation()
        })
    }

    override fun onBackPressed() {
        // Back never finishes directly; only confirming does, and setCancelable(false) stops the
        // dialog from being dismissed without a choice.
        CommonTipsDialog(this,"是否退出编辑页面？").apply {
            setCancelListener {  }
            setConfirmListener{
                finish()
            }
            setCancelable(false)
        }.show()
    }

    /**
     * Called through the EditImageData listener and after each image is shown; refresh and
     * contrast are enabled whenever history exists in either direction.
     */
    override fun notifyDataChanged() {
        val hasUndo = OperationUtils.hasUndoOperation()
        val hasRedo = OperationUtils.hasRedoOperation()
        binding.btnUndo.isEnabled = hasUndo
        binding.btnRedo.isEnabled = hasRedo
        binding.btnRefresh.isEnabled = hasUndo||hasRedo
        binding.btnContrast.isEnabled = hasUndo||hasRedo
    }

    companion object{
        /**
         * These keys match the extra names read by the injector class.
         */
        const val IMG_URI="IMG_URI"
        const val FROM_DRAFT="FROM_DRAFT"
        const val DRAFT_DATA="DRAFT_DATA"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The history, image data and size helpers are shared objects, so clearing them and their
        // listeners here stops the next session from inheriting this screen's state or holding a
        // reference to this destroyed activity.
        OperationUtils.clear()
        OperationUtils.operationListener=null
        EditImageData.clear()
        EditImageData.editDataChangeListener=null
        EditImageBuildUtils.clear()
    }


}
