/*
 * Shows a picture whose path comes in the intent and renders it through a GPUImage view with a
 * lookup filter picked from horizontal category and filter lists loaded through RequestModel.
 * onCreate reads the intent extras and decodes the bitmap into the GPU view. It then loads either
 * one fixed category or the category list, with a local history category placed in front. Picking
 * a filter goes through useFilterBitmap, which reads a cached PNG or downloads it. switchFilterTo
 * then installs the filter, and the seek bar drives its strength. The last ten used filters are
 * kept most-recent-first, read from MMKV on create and written back as JSON on destroy.
 */
package com.zaltabex.lutfilter.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.listener.BaseCallBackListener
import com.zaltabex.libbasecoreui.utils.BaseConfigFileProvider
import com.zaltabex.libbasecoreui.utils.MmkvUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.api.CategoryInfo
import com.zaltabex.lutfilter.api.FilterInfo
import com.zaltabex.lutfilter.api.RequestModel
import com.zaltabex.lutfilter.databinding.ModuleLutImageFilterAcitivityBinding
import com.zaltabex.lutfilter.download.DownloadManager
import com.zaltabex.lutfilter.extension.BaseModel
import com.zaltabex.lutfilter.extension.dp2px
import com.zaltabex.lutfilter.extension.globalFilterList
import com.zaltabex.lutfilter.extension.hide
import com.zaltabex.lutfilter.gpui.GPUImageFilterTools
import com.zaltabex.lutfilter.recycler.bindAdapter
import com.ijj.tookit.file.IFileUtils
import com.ijj.tookit.file.IImageType
import java.io.File
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.koin.androidx.viewmodel.ext.android.viewModel

class LutImageFilterActivity : BaseViewModelActivity2<BaseModel, ModuleLutImageFilterAcitivityBinding>() {
    private val imageFilterModel: PictureEditorViewModel2 by viewModel()
    /**
     * Reading this throws when the activity was started without the PICTURE_PATH extra, so every
     * start helper in the companion object sets it.
     */
    private val picturePath by lazy { intent?.getStringExtra(PICTURE_PATH) ?: throw NullPointerException("picturePath is NULL") }
    private val sourceUri by lazy { getUri(File(picturePath)) }
    /**
     * The full-size original, decoded once by updateGpuimage. It is shown unfiltered in ivGpuimage
     * for the original preview, and only a copy of it is handed to the GPU view.
     */
    private var decodeFile: Bitmap? = null

    /**
     * Rebuilt by switchFilterTo whenever a filter of a new class is installed. Null until then, so
     * seek bar moves before the first filter do nothing to the filter.
     */
    private var filterAdjuster: GPUImageFilterTools.FilterAdjuster? = null

    private var mFilterList: java.util.ArrayList<FilterInfo>? = null
    /**
     * Set only by initCategory. updateFilterPosition does nothing while it is still null.
     */
    private var mCategoryList: java.util.ArrayList<CategoryInfo>? = null

    private var inputCategoryId: String? = null
    private var inputFilterId: String? = null
    private var isCommonFilter: Boolean = false
    /**
     * Position in the category list, where index 0 is the synthetic history category built in
     * initCategoryData.
     */
    var categoryIndex = 0

    /**
     * Most recent first, at most ten entries, as kept by addToHistory. idHistory is the category
     * id that getFilterData serves from this list instead of the network.
     */
    private val historyFilter = java.util.ArrayList<FilterInfo>()
    private val keyHistory = "history_filter"
    private val idHistory = "history"
    /**
     * True while the history category is on screen. It swaps the first tile's icon and text and
     * makes the store tile show the original instead of opening the store.
     */
    private var showHistory: Boolean = false

    /**
     * -1 means no filter is selected. initRclFilter resets it on every rebind, and
     * updateFilterPosition sets it when it finds a match.
     */
    var filterIndex = -1

    /**
     * Blocks a second export while a capture is still running on the background thread.
     */
    private var isExporting = false

    override fun createViewModel(): BaseModel {
        return BaseModel()
    }

    override fun createViewBinding(): ModuleLutImageFilterAcitivityBinding {
        return ModuleLutImageFilterAcitivityBinding.inflate(layoutInflater)
    }

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Moves the title bar down by the status bar height so it sits below the status bar.
        binding.rlTitleBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = BarUtils.getStatusBarHeight()
        }
        //从滤镜商城返回
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only an OK result that carries data moves the selection. A cancel keeps the current
            // filter.
            if (it.resultCode == RESULT_OK) {
                val intent = it.data
                intent?.let { data ->
                    updateFilterPosition(
                        data.getStringExtra(FILTER_USE_CATEGORY_ID),
                        data.getStringExtra(FILTER_USE_FILTER_ID),
                    )
                }
            }
        }

        // Must run before the isCommonFilter branch at the end of onCreate, which reads the fields
        // this fills.
        getInitFilterInfo()

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.ivExport.setOnClickListener {
            savePic()
        }

        // Fills decodeFile, so the setImageBitmap call that follows has a bitmap to show.
        updateGpuimage(binding)

        binding.ivGpuimage.setImageBitmap(decodeFile)

        binding.sbFilter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so the programmatic progress of 100 set in switchFilterTo
                // also passes through here and re-renders.
                filterAdjuster?.adjust(progress)
                binding.gpuimage.requestRender()
                imageFilterModel.applyFilter(binding.ivGpuimage,binding.gpuimage)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        initOriginBtn()

        // In history mode this tile acts as the original button. Otherwise it opens the store in
        // SHOW_AND_RETURN mode, and the choice comes back through the launcher above.
        binding.clStore.setOnClickListener {
            if (showHistory){
                binding.ivGpuimage.setImageBitmap(decodeFile)
            }else{
                val intent = Intent(this, FilterStoreActivity::class.java)
                intent.putExtra(FilterStoreActivity.KEY_SHOW_TYPE, FilterStoreActivity.SHOW_AND_RETURN)
                launcher.launch(intent)
            }

        }

        // History has to be loaded before initCategoryData, because its empty check decides which
        // category opens first.
        initHistoryFilter()

        if (isCommonFilter) {
            binding.tvLutFilter.text = "通用滤镜"
            binding.rvCategory.hide()
            binding.clStore.hide()
            // Common mode hides category and store navigation and loads one fixed category id
            // straight into the filter list.
            initCommonFilters("658685fa5617240052a02688")
        } else {
            initCategoryData(inputCategoryId,inputFilterId)
        }
    }

    private fun getInitFilterInfo(){
        inputCategoryId = intent.getStringExtra(FILTER_USE_CATEGORY_ID)
        inputFilterId = intent.getStringExtra(FILTER_USE_FILTER_ID)
        isCommonFilter = intent.getBooleanExtra(IS_COMMON_FILTER,false)
    }

    private var lastTouchTime = 0L
    /**
     * A press shorter than this many milliseconds counts as a tap, not a hold.
     */
    private val TOUCH_DURATION = 500L

    private val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable {
        binding.ivGpuimage.setImageBitmap(decodeFile)
    }

    private fun initOriginBtn() {
        // Hold to compare: ACTION_DOWN schedules the original after 500 ms, and ACTION_UP cancels
        // it if it is still pending and re-renders the filtered image. Example: down at 0 ms and
        // up at 300 ms shows only the hint toast. Up at 800 ms means the original showed at 500 ms
        // and is then replaced. Returning true consumes DOWN so that UP is delivered here.
        binding.ivOrigin.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastTouchTime = System.currentTimeMillis()
                handler.postDelayed(runnable, TOUCH_DURATION)
            }

            if (event.action == MotionEvent.ACTION_UP) {
                handler.removeCallbacks(runnable)
                binding.gpuimage.requestRender()
                imageFilterModel.applyFilter(binding.ivGpuimage, binding.gpuimage)
                if (System.currentTimeMillis() - lastTouchTime < TOUCH_DURATION) {
                    ToastUtils.showShort("长按切换原图")
                }
            }
            true
        }
    }

    /**
     * Applies a store result. It switches categoryIndex to the matching category, leaving it
     * unchanged when nothing matches. An empty filterId loads that whole category. A filter
     * already in mFilterList is selected locally. Otherwise the category is fetched and the filter
     * is selected once it arrives. categoryId must be non-null on every path that reaches
     * getFilterData.
     */
    private fun updateFilterPosition(categoryId: String?, filterId: String?) {
        mCategoryList?.let {
            // True when the current category already has the requested id, so the search loop is
            // skipped.
            var needRefresh = it[categoryIndex].id == categoryId
            if (!needRefresh){
                for (index in it.indices) {
                    if (it[index].id == categoryId) {
                        categoryIndex = index
                        break
                    }
                }
            }
            binding.rvCategory.adapter?.notifyDataSetChanged()
            binding.rvCategory.scrollToPosition(categoryIndex)

            if (TextUtils.isEmpty(filterId)){
                getFilterData(categoryId!!)
                return
            }

            var index = -1
            mFilterList?.let { filters ->
                for (i in filters.indices) {
                    if (filters[i].id == filterId) {
                        index = i
                        break
                    }
                }
            }
            if (index != -1){
                filterIndex = index
                binding.rvFilter.adapter?.notifyDataSetChanged()
                binding.rvFilter.scrollToPosition(filterIndex)
                useFilterBitmap(mFilterList!![filterIndex])
                return
            }

            getFilterData(categoryId!!,filterId)
        }

    }

    /**
     * An empty stored value leaves history empty. Otherwise the JSON array is parsed back into
     * FilterInfo objects.
     */
    private fun initHistoryFilter() {
        historyFilter.clear()
        val temp = MmkvUtils.get(keyHistory, "")
        if (temp.isEmpty()) {
            return
        }
        val list = JSON.parseArray(temp, FilterInfo::class.java)
        historyFilter.addAll(list)
    }

    private fun saveHistory() {
        val temp = JSON.toJSONString(historyFilter)
        MmkvUtils.save(keyHistory, temp)
    }

    override fun onDestroy() {
        super.onDestroy()
        // History changes are persisted only here, so they are written once per activity lifetime.
        saveHistory()
    }

    private fun updateGpuimage(viewBinding: ModuleLutImageFilterAcitivityBinding) {
        if (decodeFile == null) {
            decodeFile = BitmapFactory.decodeFile(picturePath)
        }
        decodeFile?.let {
            // The GPU view gets a mutable ARGB_8888 copy, so decodeFile stays untouched for the
            // original preview. deleteImage clears the previous image before the new one is set.
            val bmp = it.copy(Bitmap.Config.ARGB_8888, true)
            updateWH(bmp.width, bmp.height)
            viewBinding.gpuimage.gpuImage.deleteImage()
            viewBinding.gpuimage.setImage(bmp)
            imageFilterModel.applyFilter(binding.ivGpuimage,binding.gpuimage)
        }

    }

    private fun updateWH(w: Int, h: Int) {
        val layoutParams: ViewGroup.MarginLayoutParams =
            binding.gpuimage.layoutParams as ViewGroup.MarginLayoutParams
        // The view is sized to the bitmap's raw pixel dimensions, not scaled to the screen, and
        // the top margin is fixed at 500 dp.
        layoutParams.width = w
        layoutParams.height = h
        layoutParams.topMargin = dp2px(this, 500)
        binding.gpuimage.layoutParams = layoutParams
    }

    private fun initCommonFilters(id: String) {
        getFilterData(id)
    }

    /**
     * Prepends the history category, then opens index 0 if history has entries and index 1
     * otherwise. A categoryId found in the list overrides that choice. Example: empty history,
     * data [A, B] and categoryId B give [history, A, B] with index 2. An empty response or a
     * failure leaves the category list unset.
     */
    private fun initCategoryData(categoryId: String? = null,filterId: String? = null) {
        RequestModel.queryMaterialList(object : BaseCallBackListener<List<CategoryInfo>> {
            override fun onHandlerStart() {

            }
            override fun onSuccess(data: List<CategoryInfo>) {
                if (data.isEmpty()) {
                    return
                }
                val list = java.util.ArrayList<CategoryInfo>()
                list.add(CategoryInfo(idHistory,"常用","","","","",""))
                list.addAll(data)

                var id: String
                if (historyFilter.isEmpty()) {
                    categoryIndex = 1
                    id = list[1].id
                }else{
                    categoryIndex = 0
                    id = list[0].id
                }

                if (!categoryId.isNullOrEmpty()){
                    for (index in list.indices) {
                        if (list[index].id == categoryId) {
                            categoryIndex = index
                            id = categoryId
                            break
                        }
                    }
                }

                // Filters are requested before the category adapter is bound, and categoryIndex is
                // already final for the category item binding.
                getFilterData(id,filterId)
                initCategory(binding, list)
            }

            override fun onFailed(error: String?) {

            }
        })
    }

    private fun updateFirstIconView(){
        if (showHistory){
            binding.ivFirstPic.setImageResource(R.mipmap.icon_notheme)
            binding.tvFirstName.text = "原图"
        }else{
            binding.ivFirstPic.setImageResource(R.mipmap.icon_dingpu)
            binding.tvFirstName.text = "滤镜库"
        }
    }

    /**
     * The history id is served locally and ignores filterId. For remote categories, an empty
     * response leaves the previous list and showHistory as they were. A matching filterId is
     * scrolled to and applied.
     */
    internal fun getFilterData(id: String,filterId: String? = null) {
        if (id == idHistory){
            showHistory = true
            renderFilterData(historyFilter)
        }else {
            RequestModel.queryMaterialList(id, object : BaseCallBackListener<List<FilterInfo>> {
                override fun onHandlerStart() {

                }

                override fun onSuccess(data: List<FilterInfo>) {
                    if (data.isEmpty()) {
                        return
                    }
                    showHistory = false
                    var index = -1
                    for (i in data.indices) {
                        if (data[i].id == filterId) {
                            index = i
                            break
                        }
                    }
                    renderFilterData(data,index)
                    if (index != -1){
                        binding.rvFilter.scrollToPosition(index)
                        useFilterBitmap(data[index])
                    }
                }

                override fun onFailed(error: String?) {

                }
            })
        }
    }

    private fun renderFilterData(data: List<FilterInfo>,index: Int = -1){
        // Copied into a new ArrayList because initRclFilter takes that type. updateFirstIconView
        // runs after showHistory has been set by the caller.
        val list = java.util.ArrayList<FilterInfo>()
        list.addAll(data)
        initRclFilter(binding, list,index)
        updateFirstIconView()
    }

    private fun initRclFilter(
        viewBinding: ModuleLutImageFilterAcitivityBinding,
        filterList: ArrayList<FilterInfo>,
        index:Int = -1
    ) {
        filterIndex = index
        viewBinding.rvFilter.bindAdapter<FilterInfo> {
            setLayoutManger(LinearLayoutManager(this@LutImageFilterActivity, RecyclerView.HORIZONTAL, false))
            setDataList(filterList)
            createViewHolder(filterViewHolder(this@LutImageFilterActivity))
            onConvert(filterConvert(this@LutImageFilterActivity))
            onItemClick(filterItemClick(this@LutImageFilterActivity,viewBinding))
        }
    }

    /**
     * The loading dialog is hidden on every exit path, including a missing zip and a failed
     * download.
     */
    fun useFilterBitmap(filter: FilterInfo) {
        showLoadingDialog()
        val zip = filter.zip
        if (zip.isNullOrEmpty()) {
            LogUtils.e("zip url is null")
            hideLoadingDialog()
            return
        }
        // Example: a zip URL ending in /abc--v2.zip gives fileName /abc--v2.zip, since lastIndexOf
        // keeps the slash, and the cached PNG /abc.png. A name without -- gives /abc.zip.png.
        val fileName = zip.substring(zip.lastIndexOf("/"))
        val file = File(IFileUtils.instance.appDir + fileName)

        val fileNamePng = fileName.split("--")[0] + ".png"
        val filePng = File(IFileUtils.instance.appDir + fileNamePng)

        // Resets to the first global filter so that the lookup filter installed next differs in
        // class and passes switchFilterTo's check, as long as that first entry is not itself a
        // lookup filter.
        switchFilterTo(GPUImageFilterTools.createFilterForType(this, globalFilterList.filters[0]))
        if (filePng.exists()) {
            val bitmap = IFileUtils.instance.readBitmapByPath(filePng.absolutePath)
            setFilterBitmap(bitmap!!)
            hideLoadingDialog()
        } else {
            // The zip URL is downloaded to file, and the callback's filePath is read as the lookup
            // bitmap.
            DownloadManager(this).downLoadFile(zip, file) { success, filePath ->
                // The download calls back on its own thread; the screen changes on the UI thread.
                runOnUiThread {
                hideLoadingDialog()
                if (success) {
                    val bitmap = IFileUtils.instance.readBitmapByPath(filePath)
                    setFilterBitmap(bitmap!!)
                } else {
                    ToastUtils.showShort("滤镜加载失败")
                }
                }
            }.start()
        }
    }

    private fun setFilterBitmap(bmp: Bitmap) {
        switchFilterTo(GPUImageFilterTools.createLookupFilter(bmp))
    }

    /**
     * Compares only classes. A filter of the same class as the current one, even with a different
     * bitmap, is ignored. An adjustable filter starts at full strength, 100.
     */
    private fun switchFilterTo(filter: GPUImageFilter) {
        if (binding.gpuimage.filter == null || binding.gpuimage.filter.javaClass != filter.javaClass) {
            binding.gpuimage.filter = filter
            filterAdjuster = GPUImageFilterTools.FilterAdjuster(filter)
            if (filterAdjuster!!.canAdjust()) {
                binding.sbFilter.progress = 100
                filterAdjuster!!.adjust(binding.sbFilter.progress)
            }
            imageFilterModel.applyFilter(binding.ivGpuimage,binding.gpuimage)
        }
    }

    /**
     * indexOf and remove rely on FilterInfo equality. A filter already present moves to the front,
     * and a new one is added at the front. Example: with ten entries, a new X drops the last
     * entry, and X becomes index 0, with the size staying at 10.
     */
    fun addToHistory(filter: FilterInfo) {
        val index = historyFilter.indexOf(filter)
        if (index > -1) {//取出历史中的数据并放入首位
            historyFilter.remove(filter)
            historyFilter.add(0,filter)
            return
        }

        // While there is room, a new filter goes to the front, the latest first.
        if (historyFilter.size < 10) {
            historyFilter.add(0,filter)
            return
        }

        historyFilter.removeAt(historyFilter.size - 1)
        historyFilter.add(0,filter)
    }

    private fun initCategory(viewBinding: ModuleLutImageFilterAcitivityBinding, categoryList: ArrayList<CategoryInfo>) {
        // Kept so updateFilterPosition can look up store results by category id.
        mCategoryList = categoryList
        viewBinding.rvCategory.bindAdapter<CategoryInfo> {
            setLayoutManger(LinearLayoutManager(this@LutImageFilterActivity, RecyclerView.HORIZONTAL, false))
            setDataList(categoryList)
            createViewHolder(categoryViewHolder(this@LutImageFilterActivity))
            onConvert(categoryConvert(this@LutImageFilterActivity))
            onItemClick(categoryItemClick(viewBinding, this@LutImageFilterActivity))
        }
    }

    /**
     * 保存图片
     */
    private fun savePic() {
        if (isExporting) return
        isExporting = true
        showLoadingDialog("正在导出...")
        // The capture and the gallery save run off the UI thread. The flag and the dialog are
        // reset back on the UI thread.
        Thread {
            val bitmap = binding.gpuimage.capture()
            IFileUtils.instance.saveBitmap2Gallery(bitmap!!, IImageType.PNG)
            runOnUiThread {
                ToastUtils.showShort("已保存到相册")
                hideLoadingDialog()
                isExporting = false
            }
        }.start()
    }

    private fun getUri(file: File): Uri {
        // Uses the authority packageName + ".fileProvider" and throws if the provider returns
        // null.
        return BaseConfigFileProvider.getUriForFile(this, applicationContext.packageName + ".fileProvider", file)!!
    }

    companion object {
        const val PICTURE_PATH = "picture_path"

        const val FILTER_USE_CATEGORY_ID = "category_id"
        const val FILTER_USE_FILTER_ID = "filter_id"

        const val IS_COMMON_FILTER = "is_common_filter"

        const val FILTER_ITEM = "filter_item"

        fun startLutFilterActivity(activity: FragmentActivity, picturePath: String) {
            // Opens with no preset, so initCategoryData chooses the history or first real
            // category.
            val intent = Intent(activity, LutImageFilterActivity::class.java)
            intent.putExtra(PICTURE_PATH, picturePath)
            activity.startActivity(intent)
        }

        /**
         * 使用滤镜
         */
        fun useFilterStart(context: Context, imgPath: String, categoryId: String,filterId: String? = null) {
            // FILTER_USE_FILTER_ID is added only when filterId is non-null.
            val intent = Intent(context,LutImageFilterActivity::class.java)
            intent.putExtra(PICTURE_PATH,imgPath)
            intent.putExtra(FILTER_USE_CATEGORY_ID,categoryId)
            if (filterId != null) {
                intent.putExtra(FILTER_USE_FILTER_ID,filterId)
            }
            context.startActivity(intent)
        }

        fun startCommonFilterActivity(activity: FragmentActivity, picturePath: String) {
            // Starts in common-filter mode, which hides the category list and store tile and loads
            // the fixed category.
            val intent = Intent(activity, LutImageFilterActivity::class.java)
            intent.putExtra(PICTURE_PATH, picturePath)
            intent.putExtra(IS_COMMON_FILTER,true)
            activity.startActivity(intent)
        }
    }
}
