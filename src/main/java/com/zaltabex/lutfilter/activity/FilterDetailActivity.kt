/*
 * Shows one filter category, handed over through the static categoryInfo before launch, as a
 * header with a cover, colours and a description, followed by a list of that category's filters.
 * The list is fetched once into allData, and renderData is filled from it five items at a time as
 * the scroll nears the bottom. Each row can show the filter's cover while the switch is held, and
 * its use button either returns the choice to the caller or opens an image pick and then the
 * editor. onDestroy clears categoryInfo, so every launch must set it first.
 */
package com.zaltabex.lutfilter.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zaltabex.libbasecoreui.listener.BaseCallBackListener
import com.zaltabex.libbasecoreui.mvp.BaseActivity
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.api.CategoryInfo
import com.zaltabex.lutfilter.api.FilterInfo
import com.zaltabex.lutfilter.api.RequestModel
import com.zaltabex.lutfilter.databinding.ModuleFilterDetailAcitivityBinding
import com.zaltabex.lutfilter.databinding.ModuleFilterDetailItemBinding
import com.zaltabex.lutfilter.extension.BaseModel
import com.zaltabex.lutfilter.recycler.ViewBindViewHolder
import com.zaltabex.lutfilter.recycler.bindAdapter
import com.zaltabex.lutfilter.util.FilterUseUtils

/**
 * The screen draws under a transparent status bar, so the title bar is pushed down by the status
 * bar height.
 */
class FilterDetailActivity : BaseViewModelActivity2<BaseModel, ModuleFilterDetailAcitivityBinding>() {

    /**
     * Set only for SHOW_AND_OPEN, and null otherwise.
     */
    var filterUseUtils:FilterUseUtils?=null

    private var isLoadingNext = false //是否正在加载下一页
    private var isShowAll = false //是否全部展示
    /**
     * Read from the launch intent, and only used in SHOW_AND_RETURN to choose between returning
     * the whole item or only its id.
     */
    var useCamera = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before layout, because LAYOUT_FULLSCREEN lets content start under the status
        // bar; the top margin set below moves the title bar clear of it.
        transparentStatusBar()
        // SHOW_AND_RETURN returns the chosen filter to the caller; SHOW_AND_OPEN opens the image
        // picker and then the filter editor.
        showType = intent.getIntExtra(FilterStoreActivity.KEY_SHOW_TYPE, FilterStoreActivity.SHOW_AND_OPEN)
        useCamera=intent.getBooleanExtra(FilterStoreActivity.KEY_USE_CAMERA,false)
        // filterUseUtils exists only for SHOW_AND_OPEN, so the "use" button does nothing for any
        // other type but SHOW_AND_RETURN.
        if (showType == FilterStoreActivity.SHOW_AND_OPEN) {
            filterUseUtils = FilterUseUtils(this)
        }
        binding.apply {
            val params = rlTitleBar.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = BarUtils.getStatusBarHeight()
            rlTitleBar.layoutParams = params
            ivBack.setOnClickListener { v ->
                finish()
            }
        }
        // Returns after finish() when categoryInfo is null, but the rest of onCreate still runs.
        initCategoryData()
        binding.nsvContainer.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val flick: Int = (scrollY / 2)
            binding.tvTitle.visibility = View.GONE
            var alpha = 0
            if (flick > 255) {
                binding.tvTitle.visibility = View.VISIBLE
                alpha = 255
            } else {
                alpha = flick
            }
            updateTitleBarAlpha(alpha)
            // For a child 3000 px tall in a 1000 px viewport, the range is 2000, so the next page
            // loads once scrollY passes 1900.
            val scrollRange = v.getChildAt(0).height - v.height
            // Loads the next page once the scroll position comes within 100 px of the content's
            // end.
            if (scrollY > scrollRange - 100 && !isShowAll && !isLoadingNext) {
                // Set before renderPage so that further scroll events cannot start another page
                // until renderPage clears it.
                isLoadingNext = true
                pageIndex++
                renderPage()
            }
        })
        // Starts fully transparent to match scroll position 0.
        updateTitleBarAlpha(0)
    }

    private fun transparentStatusBar() {
        transparentStatusBar(window)
    }

    private fun transparentStatusBar( window:Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val option: Int = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        val visibility: Int = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = visibility or option
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 分页展示
     */
    private fun renderPage(){
        // start is the item count the current page should reach. With 7 filters, page 1 adds
        // indices 0 to 4 and page 2 adds 5 and 6. On page 3, renderData.size 7 is at least
        // allData.size 7, so isShowAll is set.
        var start = pageIndex * pageSize
        // An empty list sets isShowAll on the first call, so no adapter is ever bound.
        if(renderData.size>=allData.size){
            isShowAll=true
            return
        }
        for (index in renderData.size until start){
            if(index<allData.size) {
                renderData.add(allData[index])
            }
        }
        // The adapter is created on page 1 with renderData itself. Later pages append to the same
        // list and only notify it.
        if(pageIndex==1){
            initRclColorFilter(renderData)
        }else{
            binding.rvFilterDetails.adapter!!.notifyDataSetChanged()
        }
        isLoadingNext=false
    }

    private fun updateTitleBarAlpha(alpha: Int) {
        binding.bgTitleView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
    }

    private fun initCategoryData() {
        val data = categoryInfo
        if (data == null) {
            finish()
            return
        }
        binding.apply {
            tvTitle.text = data.name
            tvCategoryName.text = data.name
            tvCategoryDes.text = data.des
            // Color.parseColor throws on a malformed string, so bgColor must be a valid colour.
            viewt.setBackgroundColor(Color.parseColor(data.bgColor))
            setDesBgColor(data.titleBgColor)

            Glide.with(this@FilterDetailActivity).load(data.cover)
                .placeholder(R.drawable.module_filter_img_placeholder)
                .into(ivFilterPreview)
            // The callback replaces any previous data and restarts paging at page 1.
            getFilterList(data.id) {
                allData.clear()
                renderData.clear()
                allData.addAll(it)
                pageIndex = 1
                renderPage()
            }

        }
    }

    /**
     * colors is a comma-separated list and needs at least three entries. Only the first and third
     * are used, each with its one-character prefix dropped and an alpha added. For
     * "#112233,x,#445566" this gives #00112233 (transparent) to #FF445566 (opaque).
     */
    private fun setDesBgColor(colors: String) {
        if (TextUtils.isEmpty(colors)) {
            return
        }
        // Posted so that the container has been measured before its width and height are read for
        // the drawable size.
        binding.llDesContainer.post {
            val bg = GradientDrawable()
            bg.setShape(GradientDrawable.RECTANGLE)
            val bgColors = IntArray(2)
            val startColor =
                "#00" + colors.split(",")[0].substring(1)
            val endColor =
                "#FF" + colors.split(",")[2].substring(1)
            bgColors[0] = Color.parseColor(startColor)
            bgColors[1] = Color.parseColor(endColor)
            bg.setColors(bgColors)
            bg.setGradientType(GradientDrawable.LINEAR_GRADIENT)
            bg.setSize(binding.llDesContainer.width, binding.llDesContainer.height)
            binding.llDesContainer.background = bg
        }
    }

    private fun initRclColorFilter(filterList:ArrayList<FilterInfo>) {
        binding.rvFilterDetails.bindAdapter<FilterInfo> {
            setLayoutManger(LinearLayoutManager(this@FilterDetailActivity, RecyclerView.VERTICAL, false))
            setDataList(filterList)
            createViewHolder { parent, viewType ->
                ViewBindViewHolder(ModuleFilterDetailItemBinding.inflate(layoutInflater, parent, false))
            }
            onConvert{ holder, item, index ->
                val binding=holder.bindView as ModuleFilterDetailItemBinding
                    // Per-row toggle state, recreated on every bind.
                    var isOrigin = false
                    binding.tvFilterName.text = item.alias

                    Glide.with(this@FilterDetailActivity).load(item.preview)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                        .into(binding.ivFilterPreview)

                    binding.ivSwitch.setOnClickListener(OnClickListener { v: View? ->
                        isOrigin = !isOrigin
                        val url = if (isOrigin) item.cover else item.preview
                        Glide.with(this@FilterDetailActivity).load(url)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                            .into(binding.ivFilterPreview)
                    })
                    // A new handler and runnable are made for each bind. The runnable swaps the
                    // image to the item's cover.
                    var lastTouchTime: Long = 0
                    val handler = Handler(Looper.getMainLooper())
                    val runnable = Runnable {
                        Glide.with(this@FilterDetailActivity).load(item.cover)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                            .into(binding.ivFilterPreview)
                    }
                    // On DOWN, the cover is scheduled after TOUCH_DURATION. On UP, any pending
                    // swap is cancelled and the preview is restored. A 30 ms press is cancelled
                    // and shows the hint toast. A 200 ms press shows the cover from 50 ms until
                    // release. Returning true consumes every touch event.
                    binding.ivSwitch.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            lastTouchTime = System.currentTimeMillis()
                            handler.postDelayed(runnable, TOUCH_DURATION)
                        }
                        if (event.action == MotionEvent.ACTION_UP) {
                            handler.removeCallbacks(runnable)
                            Glide.with(this@FilterDetailActivity).load(item.preview)
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                                .into(binding.ivFilterPreview)
                            if (System.currentTimeMillis() - lastTouchTime < TOUCH_DURATION) {
                                ToastUtils.showShort("长按切换原图")
                            }
                        }
                        true
                    }
                    binding.tvUse.setOnClickListener(OnClickListener {
                        // Returns RESULT_OK. In camera mode the whole item goes back;
                        // otherwise only its id.
                        if (showType == FilterStoreActivity.SHOW_AND_RETURN) {
                            if(useCamera){
                                // The result reuses this activity's launch intent, so it also
                                // carries the extras it was started with.
                                intent.putExtra(LutImageFilterActivity.FILTER_ITEM,item )
                                setResult(RESULT_OK,  intent)
                                finish()
                            }else{
                                intent.putExtra(LutImageFilterActivity.FILTER_USE_FILTER_ID, item.id)
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                        } else {
                            if (filterUseUtils != null) {
                                // The action is assigned after the dialog is shown. When it runs,
                                // it opens the editor with the picked value and the category and
                                // filter ids. Then it closes the store screen held in
                                // filterStoreActivity, if any, and this one.
                                filterUseUtils!!.showPickPicDialog(this@FilterDetailActivity)
                                filterUseUtils!!.action = {
                                    LutImageFilterActivity.useFilterStart(
                                        this@FilterDetailActivity, it,
                                        categoryInfo!!.id, item.id
                                    )
                                    filterStoreActivity?.apply{
                                        finish()
                                    }
                                    finish()
                                }
                            }
                        }
                    })
                }

        }
    }

    /**
     * Wraps queryMaterialList and passes only successful data to callback.
     */
    private fun getFilterList(id: String, callback: (List<out FilterInfo>) -> Unit) {
        RequestModel.queryMaterialList(id, object : BaseCallBackListener<List<out FilterInfo>> {
            override fun onSuccess(data: List<out FilterInfo>) {
                callback.invoke(data)
            }

            // On failure the callback is never invoked and the list stays empty; the failure is said.
            override fun onFailed(msg: String?) {
                ToastUtils.showShort("滤镜加载失败")
            }

            override fun onHandlerStart() {
            }
        })
    }

    /**
     * The full fetched list; renderData is the prefix of it currently shown.
     */
    private val allData: ArrayList<FilterInfo> = ArrayList()
    private val renderData:ArrayList<FilterInfo> = ArrayList()
    private val pageSize=5 //默认5条一页
    private var pageIndex=1
    /**
     * In milliseconds: the hold time before the cover appears, and the press length below which
     * the hint toast is shown.
     */
    val TOUCH_DURATION = 50L

    var showType = FilterStoreActivity.SHOW_AND_OPEN

    /**
     * Clears the static handoff so a later launch without categoryInfo set finishes at once.
     */
    override fun onDestroy() {
        super.onDestroy()
        categoryInfo = null
    }

    override fun createViewModel(): BaseModel {
        return BaseModel()
    }

    override fun createViewBinding(): ModuleFilterDetailAcitivityBinding {
        return ModuleFilterDetailAcitivityBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }

    /**
     * Static handoff filled by the launching screen, because the category and store activity are
     * not passed through the intent.
     */
    companion object {
        var categoryInfo: CategoryInfo? = null
        var filterStoreActivity:BaseActivity?=null
    }
}
