/*
 * Lists one folder's templates in a two-column grid, showing the MMKV cache keyed by the folder id
 * first and replacing it with non-empty results from the view model. A tap asks the view model to
 * download that template's material. On success, a photo selector is set to the template's image
 * count, and the picked photos go with the template to the puzzle screen.
 */
package com.sy.module_onekey_puzzle_hmy.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixlevel.lib_aixiutudata.home.SecondFolder
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.ixlevel.lib_photoedit.utils.gone
import com.ixlevel.lib_photoedit.utils.visible
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltabex.lib_pictureselect.PhotoSelectorBuilder
import com.zaltabex.lib_pictureselect.config.PhotoConfig
import com.zaltabex.libbasecoreui.utils.MmkvUtils
import com.zaltabex.libbasecoreui.utils.QuickClickUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.sy.module_onekey_puzzle_hmy.OnekeyPuzzleViewmodel
import com.sy.module_onekey_puzzle_hmy.adapter.TemplateListAdapter
import com.sy.module_onekey_puzzle_hmy.databinding.ModuleOnekeyPuzzleFragmentItemTemplateBinding

class TemplateItemFragment :
    BaseViewModelFragment2<OnekeyPuzzleViewmodel, ModuleOnekeyPuzzleFragmentItemTemplateBinding>() {
    var templateListAdapter: TemplateListAdapter? = null
    // Kept in the arguments, which the fragment manager restores with the fragment.
    var childrenFolder: SecondFolder?
        get() = arguments?.getSerializable("childrenFolder") as SecondFolder?
        set(value) { arguments = bundleOf("childrenFolder" to value) }
    /**
     * Last tapped template, read by the download-success observer below.
     */
    var currentTemplateEntity: TemplateInfoEntity? = null
    override fun createViewModel(): OnekeyPuzzleViewmodel {
        return OnekeyPuzzleViewmodel();
    }

    override fun createViewBinding(): ModuleOnekeyPuzzleFragmentItemTemplateBinding {
        return ModuleOnekeyPuzzleFragmentItemTemplateBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View) {
        // Read once before any request, so childrenFolder must already be set or this throws; the
        // error branches below test this snapshot, not later results.
        val templates = MmkvUtils.getList(childrenFolder!!._id, TemplateInfoEntity::class.java)
        // Null without a context; every later use goes through safe calls.
        templateListAdapter = context?.let { TemplateListAdapter(it, templates ?: emptyList()) }
        templateListAdapter?.setOnListClickListener { i, templateInfoEntity ->
            if (QuickClickUtils.isFastClick()) return@setOnListClickListener
            currentTemplateEntity = templateInfoEntity
            model.downloadMaterial(templateInfoEntity!!)
        }
        binding.rvTemplateView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.rvTemplateView.adapter = templateListAdapter
        // Stops the load-more indicator for any code; the error view replaces the list only when
        // the starting cache was empty, so cached templates stay after a failed refresh.
        model.loadRequestError.observe(viewLifecycleOwner, Observer {
            binding.smartRefreshLayout.finishLoadMore();
            if (it == 1 && templates.isNullOrEmpty()) {
                binding.smartRefreshLayout.gone()
                binding.errorTipsContainerView.visible()
                binding.errorTipsView.setTvTipsTitle("数据加载失败！")
            } else if (it == 5 && templates.isNullOrEmpty()) {
                binding.smartRefreshLayout.gone()
                binding.errorTipsContainerView.visible()
                binding.errorTipsView.setTvTipsTitle("暂无数据哦！")
            }
        })
        // Load more runs only on an explicit pull.
        binding.smartRefreshLayout.setEnableAutoLoadMore(false)
        binding.smartRefreshLayout.setOnLoadMoreListener {
            // Load more sends 4 and the retry button sends 3, as initData does; nothing is sent
            // without a folder id.
            childrenFolder?.let { it._id?.let { id -> model.getTemplateListByCategoryId(viewLifecycleOwner, 4, id) } }
        }
        binding.errorTipsView.setActionListener {
            childrenFolder?.let { it._id?.let { id -> model.getTemplateListByCategoryId(viewLifecycleOwner, 3, id) } }
        }
        model.templateListData.observe(viewLifecycleOwner, Observer {
            binding.smartRefreshLayout.finishLoadMore();
            // An empty or null result leaves the list and cache unchanged.
            if (!it.isNullOrEmpty()) {
                binding.smartRefreshLayout.visible()
                binding.errorTipsContainerView.gone()
                // Same key as the read in initView, so the next open starts from this list.
                MmkvUtils.saveList(childrenFolder!!._id, it);
                templateListAdapter?.refreshData(it)
            }
        })
        // 素材下载完成后按模板所需数量选择图片，再进入拼图页
        model.downloadMaterialSuccess.observe(viewLifecycleOwner) {
            // Stops if no template was tapped or it has no serverData.
            val serverData = currentTemplateEntity?.json_data?.serverData ?: return@observe
            PhotoSelectorBuilder.builder(requireActivity())
                .mode(PhotoConfig.Mode.PHOTO)
                .maxCount(serverData.imageCount)
                .minCount(serverData.imageCount)
                .listener { list ->
                    if (!list.isNullOrEmpty()) {
                        // Only a non-empty pick leads on; the template goes as a Parcelable and
                        // each photo's uri in a string list.
                        ARouter.getInstance()
                            .build("/onekeypuzzle/route/ACTIVITY_ONEKEY_PUZZLE")
                            .withParcelable("TEMP_DATA", currentTemplateEntity)
                            .withStringArrayList(
                                "URI_LIST",
                                ArrayList(list.map { entity -> entity.uri })
                            )
                            .navigation()
                    }
                }
        }
    }

    override fun initData() {
        // First load for this folder; results and errors reach the observers registered in
        // initView.
        childrenFolder?.let { it._id?.let { id -> model.getTemplateListByCategoryId(viewLifecycleOwner, 3, id) } }
    }
}
