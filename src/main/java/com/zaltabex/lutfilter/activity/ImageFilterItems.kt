/*
 * Supplies holder, bind and click callbacks for two lists whose selection lives on the activity as
 * filterIndex and categoryIndex. Bind callbacks mark an item selected when its index matches;
 * click callbacks update the index and then rebind the whole list. A filter click also applies and
 * records the filter, and a category click asks the activity to load that category's filters.
 */
package com.zaltabex.lutfilter.activity

import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.api.CategoryInfo
import com.zaltabex.lutfilter.api.FilterInfo
import com.zaltabex.lutfilter.databinding.ModuleLutImageFilterAcitivityBinding
import com.zaltabex.lutfilter.databinding.ModuleLutItemCategoryBinding
import com.zaltabex.lutfilter.databinding.ModuleLutItemFilterBinding
import com.zaltabex.lutfilter.recycler.ViewBindViewHolder

// The filter strip and the category tabs of LutImageFilterActivity.

internal fun filterViewHolder(act: LutImageFilterActivity): (ViewGroup, Int) -> ViewBindViewHolder = { parent, _ ->
    ViewBindViewHolder(ModuleLutItemFilterBinding.inflate(act.layoutInflater, parent, false))
}

/**
 * Covers load through Glide tied to the activity, with a placeholder shown until the picture
 * arrives.
 */
internal fun filterConvert(act: LutImageFilterActivity): (ViewBindViewHolder, FilterInfo, Int) -> Unit = { holder, item, index ->
    val binding = holder.bindView as ModuleLutItemFilterBinding
    binding.tvFilterName.text = item.alias
    binding.root.isSelected = index == act.filterIndex
    Glide.with(act).load(item.cover).placeholder(R.drawable.module_filter_img_placeholder).into(binding.ivFilterCover)
}

/** A tapped filter is selected, applied and put in the history. */
internal fun filterItemClick(act: LutImageFilterActivity, binding: ModuleLutImageFilterAcitivityBinding): (FilterInfo, Int) -> Unit = { item, index ->
    act.filterIndex = index
    binding.rvFilter.adapter?.notifyDataSetChanged()
    act.useFilterBitmap(item)
    act.addToHistory(item)
}

internal fun categoryViewHolder(act: LutImageFilterActivity): (ViewGroup, Int) -> ViewBindViewHolder = { parent, _ ->
    ViewBindViewHolder(ModuleLutItemCategoryBinding.inflate(act.layoutInflater, parent, false))
}

/**
 * The selected state is set on the name view, not on the row root as in the filter strip.
 */
internal fun categoryConvert(act: LutImageFilterActivity): (ViewBindViewHolder, CategoryInfo, Int) -> Unit = { holder, item, index ->
    val binding = holder.bindView as ModuleLutItemCategoryBinding
    binding.tvCategoryName.text = item.name
    binding.tvCategoryName.isSelected = index == act.categoryIndex
}

/** A tapped category is selected and its filters are loaded. */
internal fun categoryItemClick(binding: ModuleLutImageFilterAcitivityBinding, act: LutImageFilterActivity): (CategoryInfo, Int) -> Unit = { item, index ->
    act.categoryIndex = index
    binding.rvCategory.adapter?.notifyDataSetChanged()
    act.getFilterData(item.id)
}
