/*
 * Drives a style-transfer editing screen. Once the edit view has been laid out, it loads the
 * source image from an incoming URI or from a JSON draft, then shows the original and edited
 * bitmaps scaled into the shared display rectangle in EditImageBuildUtils. Picking a material
 * downloads its folder, and the largest file in it goes to the crop screen. A crop result
 * delivered to the temporary operation listener makes the view model apply the style to the
 * current bitmap. Listeners registered on shared singletons in initView are removed, and those
 * singletons are cleared, in onDestroy.
 */
package com.sy.module_image_matting_hmy.stylemove

import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.zaltabex.lib_pictureselect.PhotoSelectorBuilder
import com.zaltabex.lib_pictureselect.config.PhotoConfig
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.recycler.ViewBindAdapter
import com.zaltabex.libbasecoreui.recycler.bindAdapter
import com.zaltabex.libbasecoreui.recycler.dp2px
import com.zaltabex.libbasecoreui.recycler.setOnFastClickListener
import com.zaltabex.libbasecoreui.recycler.show
import com.zaltabex.libbasecoreui.recycler.hide
import com.zaltabex.libbasecoreui.utils.BaseConfigFileProvider
import com.zaltabex.libbasecoreui.utils.MmkvUtils
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.kongzue.dialog.v3.MessageDialog
import com.sy.module_image_matting_hmy.databinding.ModuleAvatarCartoonEditActivityBinding
import com.sy.module_image_matting_hmy.databinding.ModuleAvatarCartoonItemSucaiBinding
import com.sy.module_image_matting_hmy.entity.DraftInfo
import com.sy.module_image_matting_hmy.entity.EditAction
import com.sy.module_image_matting_hmy.entity.EditImageData
import com.sy.module_image_matting_hmy.operation.OperationListener
import com.sy.module_image_matting_hmy.operation.OperationUtils
import com.sy.module_image_matting_hmy.utils.EditImageBuildUtils
import com.sy.module_image_matting_hmy.utils.ImageMattingOperationUtils

import java.io.File

class StyleMoveEditActivity : BaseViewModelActivity2<StyleMoveViewModel, ModuleAvatarCartoonEditActivityBinding>(),
    EditImageData.EditDataChangeListener {

    companion object{
        const val IMG_URI = "IMG_URI"
        const val FROM_DRAFT = "FROM_DRAFT"
        const val DRAFT_DATA = "DRAFT_DATA"
    }

    /**
     * Parsed from draftData.jsonData only when entering from a draft; it supplies the image URI
     * and the cached edit path.
     */
    private var draftInfo: DraftInfo? = null
    //是否通过草稿箱进入
    @JvmField
    var isFromDraft = false
    /**
     * Read only when isFromDraft is true; if it is null, a toast is shown and the image is never
     * built.
     */
    @JvmField
    var draftData:DraftEntity? = null
    /**
     * Replaced by the draft's URI when entering from a draft, then copied into
     * EditImageData.imageUri before the image is built.
     */
    @JvmField
    var imgUri = ""
    /**
     * Set on each material click. The download observer proceeds only while this is non-null.
     */
    var currentTemplateEntity : TemplateInfoEntity?=null
    private var parentfolder:String?=null//素材文件夹

    /**
     * Receives the cropped material and starts the style transfer on the bitmap currently shown in
     * the edit view; nothing happens if no bitmap is loaded yet.
     */
    private val tempOperationListener = object :ImageMattingOperationUtils.TempOperationListener{
        override fun onCropImage(originUri: String, cropUri: String, cropBitmap: Bitmap) {
            val currentBitmap = binding.photoEditView.currentBitmap
            if(currentBitmap==null){
                return
            }
            // A crop URI without a path component yields an empty string, which is passed on as
            // the material path.
            val path = Uri.parse(cropUri).path ?: ""
            LogUtils.d("解析图片路径: ${path}")
            // The display rectangle's size is passed as both size pairs, truncated by toInt. For
            // example, a 720.6 by 960 rectangle sends 720, 960, 720, 960.
            model.styleMove(currentBitmap,  EditImageBuildUtils.showRectF.width().toInt(),EditImageBuildUtils.showRectF.height().toInt(),  EditImageBuildUtils.showRectF.width().toInt(), EditImageBuildUtils.showRectF.height().toInt(),path )
        }
    }

    /**
     * Only history changes flagged as coming from a task reload the view. An added action shows
     * its target path, and a deleted action shows its old picture path, so the picture follows the
     * history in both directions.
     */
    private val operationListener = object :OperationListener{
        override fun onAddOperation(editAction: EditAction?, isFromTask: Boolean) {
            if(isFromTask){
                editAction?.let {
                    model.loadImageToEditView(it.targetPath)
                }
            }
        }

        override fun onDeleteOperation(editAction: EditAction?, isFromTask: Boolean) {
            if(isFromTask){
                editAction?.let {
                    model.loadImageToEditView(it.oldPicPath)
                }
            }
        }
    }

    override fun createViewModel(): StyleMoveViewModel = ViewModelProvider(this, defaultViewModelProviderFactory).get(StyleMoveViewModel::class.java)



    override fun createViewBinding(): ModuleAvatarCartoonEditActivityBinding = ModuleAvatarCartoonEditActivityBinding.inflate(layoutInflater)

    override fun initView() {
        MyStatusBarUtils.setStatusBar(this,"#FCFCFC")
        //设置操作活动监听
        OperationUtils.setOperationListener(operationListener)
        //设置临时操作监听
        ImageMattingOperationUtils.setTempOperationListener(tempOperationListener)
        //设置图片数据数据改变回调
        EditImageData.editDataChangeListener = this

        initObserver()
        initClick()
        // Export stays disabled until the view model reports an edited image path. Contrast and
        // redo-all stay disabled until notifyDataChanged finds history.
        binding.btnExport.isEnabled = false
        binding.btnContrast.isEnabled = false
        binding.btnRefresh.isEnabled = false

        binding.ivAlbum.show()
        binding.viewLine.show()

        // Posted so the view has been measured; before layout its width and height would be zero.
        binding.photoEditView.post {
            if(isFromDraft){
                val data = draftData
                if (data == null) {
                    ToastUtils.showShort("草稿数据异常")
                    return@post
                }
                // If parsing yields null, imgUri keeps its incoming value and no cached edit path
                // is set.
                draftInfo = GsonUtils.fromJson(data.jsonData,DraftInfo::class.java)
                draftInfo?.let {
                    imgUri = it.imgUri
                    EditImageData.imagePath = it.imagePath
                }
            }
            EditImageData.imageUri = imgUri
            EditImageBuildUtils.viewWidth = binding.photoEditView.width
            EditImageBuildUtils.viewHeight = binding.photoEditView.height

            model.buildImage()

        }
        initSucai()
    }

    /**
     * Shows the cached material list at once, then replaces it with the network result and caches
     * that result.
     */
    private fun initSucai(){
        //缓存数据
        val cacheListData = MmkvUtils.getList("styleMoveListData", TemplateInfoEntity::class.java) ?: emptyList()

        //初始化适配器
        val sucaiAdapter: ViewBindAdapter<TemplateInfoEntity, ModuleAvatarCartoonItemSucaiBinding> =
            binding.rclSucai.bindAdapter(cacheListData.toMutableList()) {
                layoutManger = LinearLayoutManager(this@StyleMoveEditActivity, LinearLayoutManager.HORIZONTAL, false)

                onBindView { itemViewHolder, itemData, _ ->
                    Glide
                        .with(itemViewHolder.ivIcon)
                        .load(itemData.materialIcon)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .transforms(CenterCrop(), RoundedCorners(EditImageBuildUtils.getStencilItemRadius()))
                        .into(itemViewHolder.ivIcon)
                }

                addItemDecoration { outRect, _, _, _ ->
                    outRect.right = dp2px(14)
                }

                onItemClick { _, itemData, _ ->
                    currentTemplateEntity = itemData
                    model.downloadMaterial(itemData)
                }
            }

        binding.tvTipsContent.setOnClickListener {
            loadTemplate()
        }

        // The retry prompt appears only for error code -1 when the cache list read at setup was
        // empty; with cached items the list stays visible.
        model.loadRequestError.observe(this@StyleMoveEditActivity){
            if(it==-1 && cacheListData.isEmpty()){
                //失败且无缓存时显示重新加载提示
                binding.rclSucai.hide()
                binding.tvTipsContent.show()
            }
        }

        //获取素材列表
        model.templateListData.observe(this@StyleMoveEditActivity){
            // A null or empty result leaves both the visible list and the cache unchanged.
            if (!it.isNullOrEmpty()){
                binding.rclSucai.show()
                binding.tvTipsContent.hide()
                //缓存素材文件列表
                MmkvUtils.saveList("styleMoveListData",it)
                sucaiAdapter.submitList(it)
            }
        }

        //下载素材文件夹
        model.downloadMaterialSuccess.observe(this@StyleMoveEditActivity){ folder ->
            parentfolder = folder
            currentTemplateEntity?.let {
                // A download that finishes before any bitmap is shown is ignored.
                val currentBitmap = binding.photoEditView.currentBitmap ?: return@observe
                val root = File(folder)
                if(root.isDirectory()){
                    val files = root.listFiles()
                    if(!files.isNullOrEmpty()){
                        //获取文件夹内最大的文件作为原图
                        var originFile: File? = null
                        // Keeps the first file and replaces it only with a strictly larger one, so
                        // ties keep the earlier file. For example, sizes 10, 30, 30 select index
                        // 1.
                        for (i in files.indices) {
                            if (i == 0) {
                                originFile = files[0]
                            } else if (files[i].length() > originFile!!.length()) {
                                originFile = files[i]
                            }
                        }
                        originFile?.let {
                            // The file is exposed through the app's file provider so the crop
                            // screen can read it by URI.
                            val imgUri = BaseConfigFileProvider.getUriForFile(this@StyleMoveEditActivity, "${packageName}.fileProvider", it)
                            ARouter.getInstance().build("/imagematting/route/ACTIVITY_CROP_IMAGE")
                                .withString("uri", imgUri.toString())
                                .withInt("width", currentBitmap.width)
                                .withInt("height", currentBitmap.height)
                                .navigation()
                        }

                    }else{
                        ToastUtils.showShort("风格迁移素材下载失败")
                    }

                }else{
                    ToastUtils.showShort("解析当前天空素材失败")
                }
            }

        }

        loadTemplate()
    }

    private fun loadTemplate(){
        // The fetch uses category 3 together with the style-transfer category id from
        // StyleMoveInitUtil.
        model.getTemplateListByCategoryId(this,3, StyleMoveInitUtil.getStyleMoveCategoryId())
    }

    private fun initObserver(){
        //原始图片数据
        model.sourceImageData.observe(this@StyleMoveEditActivity){
            // The display rectangle is recalculated for this bitmap's size before showing it,
            // because showImage draws into that shared rectangle.
            EditImageBuildUtils.calculateNewSize(it.width,it.height)
            binding.photoEditView.showImage(it,EditImageBuildUtils.showRectF)
            //通知数据改变
            notifyDataChanged()
            //草稿箱数据
            if(isFromDraft && !EditImageData.imagePath.isNullOrEmpty()){
                // Draft edits are restored only when entering from a draft that carried a cached
                // edit path.
                model.loadDraftData(it)
            }
        }

        //编辑后的图片数据
        model.editImageData.observe(this@StyleMoveEditActivity){
            EditImageBuildUtils.calculateNewSize(it.width,it.height)
            // The edited bitmap recomputes the same shared rectangle, so original and result are
            // laid out with identical bounds.
            binding.photoEditView.showCurrentImage(it,EditImageBuildUtils.showRectF)
            //通知数据改变
            notifyDataChanged()
        }

        //图片路径
        model.editImagePath.observe(this@StyleMoveEditActivity){
            // A new edit path both records the exportable result and enables export.
            EditImageData.imagePath = it
            binding.btnExport.isEnabled = true
        }

    }

    private fun initClick(){
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnUndo.setOnClickListener {
            if (OperationUtils.hasUndoOperation()){
                OperationUtils.undo()
            }
        }

        binding.btnRedo.setOnClickListener {
            if (OperationUtils.hasRedoOperation()){
                OperationUtils.redo()
            }
        }

        // The original is shown while the finger is down or moving. Every other action, including
        // up and cancel, restores the edited image. Returning true consumes the whole gesture.
        binding.btnContrast.setOnTouchListener { _, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    binding.photoEditView.showSourceBitmap(true)
                }
                else -> {
                    binding.photoEditView.showSourceBitmap(false)
                }
            }
            true
        }

        binding.btnRefresh.setOnClickListener {
            // The rebuild runs only after the user confirms in the dialog.
            MessageDialog.show(this, "提示", "是否重做？", "重做", "取消")
                .setOnOkButtonClickListener { _, _ ->
                    model.rebuildImage()
                    false
                }
                .setOnCancelButtonClickListener { _, _ ->
                    false
                }
        }

        binding.btnExport.setOnFastClickListener{
            // Export is skipped while no edited image path exists.
            EditImageData.imagePath ?: return@setOnFastClickListener
            //跳转到导出保存
            ARouter
                .getInstance()
                .build("/imagematting/route/ACTIVITY_MATTING_SHARE")
                .withString("IMG_CACHE_PATH", EditImageData.imagePath)
                .withString("IMG_URI", EditImageData.imageUri)
                .withInt("FUN_TYPE", StyleMoveModel.STYLE_MOVE)
                .navigation()
        }

        binding.ivAlbum.setOnClickListener {
            // Picks exactly one photo, copied to private storage. The crop screen gets the current
            // bitmap's width and height as its target size, so nothing opens before an image is
            // shown.
            PhotoSelectorBuilder.builder(this)
                .mode(PhotoConfig.Mode.PHOTO)
                .maxCount(1)
                .minCount(1)
                .isCopyToPrivate(true)
                .listener { medias ->
                    if (!medias.isNullOrEmpty()){
                        val entity = medias[0]
                        val currentBitmap = binding.photoEditView.currentBitmap?:return@listener
                        ARouter.getInstance().build("/imagematting/route/ACTIVITY_CROP_IMAGE")
                            .withString("uri", entity.uri)
                            .withInt("width", currentBitmap.width)
                            .withInt("height", currentBitmap.height)
                            .navigation()
                    }
                }
        }
    }


    override fun onBackPressed() {
        // Leaving requires confirming in a dialog that cannot be dismissed by tapping outside;
        // cancel just closes the dialog.
        CommonTipsDialog(this ,"是否退出编辑页？")
            .apply {
                setCancelListener {}
                setConfirmListener {
                    finish()
                }
                setCancelable(false)
                show()
            }
    }

    /**
     * Called after each displayed image change and by EditImageData. Undo and redo follow their
     * own history stacks, while redo-all and contrast are enabled when either stack has entries.
     */
    override fun notifyDataChanged() {
        val hasUndoOperation = OperationUtils.hasUndoOperation()
        val hasRedoOperation = OperationUtils.hasRedoOperation()
        binding.btnUndo.isEnabled = hasUndoOperation
        binding.btnRedo.isEnabled = hasRedoOperation

        binding.btnRefresh.isEnabled = hasRedoOperation || hasUndoOperation
        binding.btnContrast.isEnabled = hasRedoOperation || hasUndoOperation
    }

    /**
     * Resets every shared singleton this screen configured and drops its listeners, so they no
     * longer refer to this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清除操作工具类数据
        OperationUtils.clear()
        OperationUtils.setOperationListener(null)
        //清除图片编辑数据
        EditImageData.clear()
        EditImageData.editDataChangeListener = null
        //清除建图操作工具类
        EditImageBuildUtils.clear()
        //清除临时操作中间回调
        ImageMattingOperationUtils.destroy()
    }
}
