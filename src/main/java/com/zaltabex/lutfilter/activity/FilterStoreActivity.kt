/*
 * Shows a store of filter categories and returns the user's choice to whoever launched it.
 * onCreate reads the show mode and camera flag from the launching intent, registers the result
 * callback, then loads categories from RequestModel and binds them into a vertical list. Tapping a
 * category goes through toDetailPage, which records the category and launches
 * FilterDetailActivity; an OK result from that page is passed back to this activity's caller. In
 * SHOW_AND_OPEN mode, startMakeFilter can instead pick a picture and open LutImageFilterActivity.
 * initRclColorFilter and getFilterList are internal helpers for the list code.
 */
package com.zaltabex.lutfilter.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.zaltabex.libbasecoreui.listener.BaseCallBackListener
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zaltabex.lutfilter.api.CategoryInfo
import com.zaltabex.lutfilter.api.FilterInfo
import com.zaltabex.lutfilter.api.RequestModel
import com.zaltabex.lutfilter.databinding.ModuleFilterStoreAcitivityLayoutBinding
import com.zaltabex.lutfilter.extension.BaseModel
import com.zaltabex.lutfilter.recycler.bindAdapter
import com.zaltabex.lutfilter.util.DensityUtil
import com.zaltabex.lutfilter.util.FilterUseUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

@SuppressLint("CheckResult")
class FilterStoreActivity: BaseViewModelActivity2<BaseModel, ModuleFilterStoreAcitivityLayoutBinding>() {

    /**
     * Must be assigned in onCreate, because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED; toDetailPage launches through it.
     */
    private lateinit var registerActListener: ActivityResultLauncher<Intent>

    /**
     * Set by toDetailPage just before it launches the detail page. The non-camera result branch
     * dereferences it with !!, so a result can only be handled after a category was opened here.
     */
    private var categoryInfo: CategoryInfo?=null

    companion object{
        const val KEY_SHOW_TYPE = "key_show_type"
        const val KEY_USE_CAMERA = "key_use_camera"
        /**
         * These values are read from KEY_SHOW_TYPE. With SHOW_AND_RETURN no FilterUseUtils is
         * created, so startMakeFilter does nothing.
         */
        const val SHOW_AND_RETURN = 1
        const val SHOW_AND_OPEN = 2
    }

    private var useCamera = false
    private var showType = SHOW_AND_OPEN //默认直接展示并跳转到滤镜使用界面


     private var filterUseUtils : FilterUseUtils? = null


    override fun createViewModel(): BaseModel {
        return BaseModel()
    }

    override fun createViewBinding(): ModuleFilterStoreAcitivityLayoutBinding {
        return ModuleFilterStoreAcitivityLayoutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showType = intent.getIntExtra(KEY_SHOW_TYPE, SHOW_AND_OPEN)
        useCamera = intent.getBooleanExtra(KEY_USE_CAMERA,false)
        if(showType == SHOW_AND_OPEN) {
            filterUseUtils = FilterUseUtils(this)
        }
        // Pushes the title bar down by the status bar height so it is not drawn underneath the
        // status bar.
        binding.rlTitleBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = BarUtils.getStatusBarHeight()
        }

        //注册跳转详情页后获取结果的回调
        registerActListener = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode== Activity.RESULT_OK){
                val data = it.data
                if (data != null) {
                    // In camera mode the detail page's result intent is forwarded unchanged.
                    // Otherwise the launching intent is reused and returned with the chosen ids
                    // added; for example, category "a" and filter "b" come back as those two
                    // extras alongside the caller's original extras.
                    if(useCamera) {
                        setResult(Activity.RESULT_OK,data)
                        finish()
                    }  else  {
                        val filterId = data.getStringExtra(LutImageFilterActivity.FILTER_USE_FILTER_ID)
                        val intent = this.intent
                        intent.putExtra(LutImageFilterActivity.FILTER_USE_CATEGORY_ID,categoryInfo!!.id)
                        intent.putExtra(LutImageFilterActivity.FILTER_USE_FILTER_ID,filterId)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        initCategoryData()
    }

    private fun initCategoryData() {
        RequestModel.queryMaterialList(object : BaseCallBackListener<List<CategoryInfo>>{
            override fun onHandlerStart() {

            }

            // An empty list leaves the category list unbound, and failures are ignored as well, so
            // in both cases the screen stays empty.
            override fun onSuccess(data: List<CategoryInfo>) {
                if (data.isEmpty()){
                    return
                }
                // The data is copied into a new ArrayList because initCategory takes an ArrayList
                // parameter.
                val categoryData = ArrayList<CategoryInfo>()
                categoryData.addAll(data)
                //初始化滤镜分类数据
                initCategory(binding, categoryData)
            }

            override fun onFailed(error: String?) {

            }

        })
    }
    override fun initView() {

    }
    /**
     * 初始化颜色滤镜展示页面
     */
    @SuppressLint("ClickableViewAccessibility")
    internal fun initRclColorFilter(
        rvFilter: RecyclerView,
        filterList: List<FilterInfo>,
        categoryPosition : Int,
        onClick:(FilterInfo)->Unit
    ) {
        bindAdapter<FilterInfo>(rvFilter) {
            setLayoutManger(LinearLayoutManager(this@FilterStoreActivity,LinearLayoutManager.HORIZONTAL,false))
            setDataList(filterList.toMutableList())
            // One selection holder is created per call and shared by the converter and the click
            // handler, so both see the same selected index. IntRef starts at 0.
            val selectFilterItem = Ref.IntRef()
            createViewHolder(colorFilterViewHolderCreator(this@FilterStoreActivity))
            onConvert(colorFilterConverter(categoryPosition, this@FilterStoreActivity, selectFilterItem))
            onItemClick(colorFilterItemClick(selectFilterItem, rvFilter, onClick))
        }
    }

    /**
     * 初始化分类栏目
     */
    private fun initCategory(
        binding: ModuleFilterStoreAcitivityLayoutBinding,
        categoryList: ArrayList<CategoryInfo>
    ) {
        //每个分类条目顶部留出间距
        binding.rvCategory.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Gives every category row a 26dp top gap, converted to pixels for the device's
                // density.
                outRect.set(
                    0,
                    DensityUtil.dip2px(this@FilterStoreActivity, 26f),
                    0,
                    0
                )
            }
        })
        bindAdapter<CategoryInfo>(binding.rvCategory) {
            setLayoutManger(LinearLayoutManager(this@FilterStoreActivity, LinearLayoutManager.VERTICAL, false))
            setDataList(categoryList)
            // A map from item view to holder is created once per bind and handed to the converter,
            // so it lives as long as this adapter does.
            val holderMap = HashMap<View, RecyclerView.ViewHolder>()
            createViewHolder(categoryViewHolderCreator(this@FilterStoreActivity))
            onConvert(categoryConverter(this@FilterStoreActivity, holderMap))
        }
    }

    internal fun startMakeFilter(categoryId: String) {
        //只有在展示并打开的形式下才有拍照和跳转的按钮
        filterUseUtils?.let {
            // The action is assigned after the dialog is shown. When it is invoked with a path, it
            // opens LutImageFilterActivity for this category and closes this activity.
            it.showPickPicDialog(this)
            it.action = { path ->
                LutImageFilterActivity.useFilterStart(this,path,categoryId)
                finish()
            }
        }
    }

    internal fun toDetailPage(categoryInfo: CategoryInfo) {
        this.categoryInfo = categoryInfo
        // The category reaches FilterDetailActivity through a static field rather than through the
        // intent. Only SHOW_AND_OPEN also hands over a reference to this activity.
        FilterDetailActivity.categoryInfo = categoryInfo
        val intent = Intent(this, FilterDetailActivity::class.java)
        intent.putExtra(KEY_SHOW_TYPE,showType)
        intent.putExtra(KEY_USE_CAMERA,useCamera)
        if(showType == SHOW_AND_OPEN){
            FilterDetailActivity.filterStoreActivity = this
        }
        registerActListener.launch(intent)
    }
    /**
     * Wraps the callback request as a suspend call that resumes with the list from onSuccess, or
     * with an empty list when the request fails.
     */
    internal suspend fun getFilterList(categoryId: String): List<FilterInfo> = suspendCoroutine {
        // The caller stays suspended until one of the callbacks fires. No timeout applies, so a
        // request that never calls back leaves it suspended.
        RequestModel.queryMaterialList(categoryId,object : BaseCallBackListener<List<FilterInfo>> {
            override fun onHandlerStart() {

            }

            override fun onSuccess(data: List<FilterInfo>) {
                it.resume(data)
            }

            override fun onFailed(error: String?) {
                it.resume(emptyList())
            }

        })

    }


}
