/*
 * Shows material categories as tabs over a ViewPager, with each page built by
 * TemplateFragmentAdapter. It first fills both adapters from the category list cached in MMKV, so
 * tabs can appear before the request answers, and then asks the view model for fresh data. A
 * non-empty reply is cached again, hides the error view and replaces both adapters' lists. An
 * error code of 0 shows the error view only when no categories are displayed yet, and the error
 * view's action repeats the request.
 */
package com.sy.module_onekey_puzzle_hmy

import androidx.lifecycle.ViewModelProvider
import com.ixlevel.lib_aixiutudata.home.SecondFolder
import com.ixlevel.lib_photoedit.utils.getDp
import com.ixlevel.lib_photoedit.utils.gone
import com.ixlevel.lib_photoedit.utils.visible
import com.zaltabex.libbasecoreui.utils.MmkvUtils
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.sy.module_onekey_puzzle_hmy.adapter.TemplateCategoryTabAdapter
import com.sy.module_onekey_puzzle_hmy.adapter.TemplateFragmentAdapter
import com.sy.module_onekey_puzzle_hmy.databinding.ModuleOnekeyPuzzleActivityMaterialBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Description: 素材选择页面
 */
class MaterialActivity : BaseViewModelActivity2<OnekeyPuzzleViewmodel, ModuleOnekeyPuzzleActivityMaterialBinding>() {

    /**
     * The view model comes from ViewModelProvider, so it belongs to this activity's ViewModelStore
     * and survives configuration changes.
     */
    override fun createViewModel(): OnekeyPuzzleViewmodel = ViewModelProvider(
            this,
            defaultViewModelProviderFactory
    ).get(OnekeyPuzzleViewmodel::class.java)

    override fun createViewBinding(): ModuleOnekeyPuzzleActivityMaterialBinding = ModuleOnekeyPuzzleActivityMaterialBinding.inflate(layoutInflater)

    override fun initView() {
        MyStatusBarUtils.setStatusBar(this, "#FFFFFF")
        binding.myActionBar.setLeftIconClick { finish() }

        //生成一个默认值等待异步
        val folderList = MmkvUtils.getList("oneKeyPuzzleCategoryData", SecondFolder::class.java) ?: emptyList()
        val navigator = CommonNavigator(this)
        val templateIndicatorAdapter = TemplateCategoryTabAdapter(folderList, binding.viewPager, binding.magicIndicator)
        navigator.setAdapter(templateIndicatorAdapter)
        navigator.isAdjustMode = false
        navigator.leftPadding = 15.getDp().toInt()
        navigator.rightPadding = 15.getDp().toInt()
        binding.magicIndicator.navigator = navigator
        val templateFragmentAdapter = TemplateFragmentAdapter(folderList, supportFragmentManager)
        binding.viewPager.adapter = templateFragmentAdapter
        // This is set from the cached list's size at startup, so 5 cached categories keep 5 pages
        // alive off screen. The observer below does not change it.
        binding.viewPager.offscreenPageLimit = folderList.size
        model.templateCategoryData.observe(this, {
            // Null or empty replies are ignored, so the cached tabs stay in place.
            if (it.isNullOrEmpty()) return@observe
            MmkvUtils.saveList("oneKeyPuzzleCategoryData", it)
            binding.errorTipsContainerView.gone()
            templateIndicatorAdapter.categoryData = it
            templateIndicatorAdapter.notifyDataSetChanged()
            templateFragmentAdapter.categroyList = it
            templateFragmentAdapter.notifyDataSetChanged()
        })
        model.loadRequestError.observe(this, {
            // The error view appears only when the code is 0 and the tab adapter still has no
            // categories, so a failed refresh over cached data stays silent.
            if (it == 0 && templateIndicatorAdapter.categoryData.isNullOrEmpty()) {
                binding.errorTipsContainerView.visible()
            }
        })
        binding.errorTipsView.setActionListener { model.getTemplateCategoryData(this) }
        model.getTemplateCategoryData(this)
    }
}
