/*
 * Builds the adapter callbacks for two nested lists, an outer one of categories and an inner one
 * of filters. Each category row fetches its filters in the activity's lifecycle scope and fills
 * its inner list only if the holder still shows that row. Selection in an inner list is an IntRef
 * that the bind callback reads and the click callback writes. A tapped filter either returns the
 * choice to the caller or starts the filter maker.
 */
package com.zaltabex.lutfilter.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.api.CategoryInfo
import com.zaltabex.lutfilter.api.FilterInfo
import com.zaltabex.lutfilter.databinding.ModuleFilterStoreItemCategoryBinding
import com.zaltabex.lutfilter.databinding.ModuleLutItemFilterBinding
import com.zaltabex.lutfilter.recycler.ViewBindViewHolder
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

// The category rows of FilterStoreActivity, each with its row of filters.

internal fun colorFilterViewHolderCreator(act: FilterStoreActivity): (ViewGroup, Int) -> ViewBindViewHolder = { parent, _ ->
    ViewBindViewHolder(ModuleLutItemFilterBinding.inflate(act.layoutInflater, parent, false))
}

/**
 * The selected index is read at bind time, so a change shows only once the adapter rebinds.
 */
internal fun colorFilterConverter(categoryPosition: Int, act: FilterStoreActivity, selected: Ref.IntRef): (ViewBindViewHolder, FilterInfo, Int) -> Unit =
    { holder, item, index ->
        val binding = holder.bindView as ModuleLutItemFilterBinding
        binding.tvFilterName.text = item.alias
        binding.root.isSelected = index == selected.element
        Glide.with(act).load(item.cover).placeholder(R.drawable.module_filter_img_placeholder).into(binding.ivFilterCover)
    }

/**
 * The index is set before the notify, so the full rebind marks the new item and clears the old
 * one.
 */
internal fun colorFilterItemClick(selected: Ref.IntRef, rvFilter: RecyclerView, onClick: (FilterInfo) -> Unit): (FilterInfo, Int) -> Unit =
    { item, index ->
        selected.element = index
        rvFilter.adapter?.notifyDataSetChanged()
        onClick(item)
    }

internal fun categoryViewHolderCreator(act: FilterStoreActivity): (ViewGroup, Int) -> ViewBindViewHolder = { parent, _ ->
    ViewBindViewHolder(ModuleFilterStoreItemCategoryBinding.inflate(act.layoutInflater, parent, false))
}

/**
 * A category row: its name opens the category's detail page; its filters load from the server.
 * A tapped filter goes back to the caller (show type 1) or starts the picture picker (type 2).
 */
internal fun categoryConverter(act: FilterStoreActivity, holders: HashMap<View, RecyclerView.ViewHolder>): (ViewBindViewHolder, CategoryInfo, Int) -> Unit =
    { holder, item, position ->
        val binding = holder.bindView as ModuleFilterStoreItemCategoryBinding
        holders[binding.root] = holder
        binding.tvCategoryName.text = item.name
        binding.tvCategoryMore.setOnClickListener { act.toDetailPage(item) }
        act.lifecycleScope.launch {
            val filters = act.getFilterList(item.id)
            // holders maps each row view to the holder last bound to it; if the holder was rebound
            // or moved while the fetch ran, filling it would show another category's filters, so
            // the result is dropped.
            if (holders[binding.root] !== holder || holder.bindingAdapterPosition != position) return@launch
            act.initRclColorFilter(binding.rvFilter, filters, position) { filter -> useFilter(act, item, filter) }
        }
    }

private fun useFilter(act: FilterStoreActivity, category: CategoryInfo, filter: FilterInfo) {
    // Any show type other than SHOW_AND_RETURN, a missing extra included, opens the filter maker
    // for the category instead of returning.
    if (act.intent.getIntExtra(FilterStoreActivity.KEY_SHOW_TYPE, FilterStoreActivity.SHOW_AND_OPEN) != FilterStoreActivity.SHOW_AND_RETURN) {
        act.startMakeFilter(category.id)
        return
    }
    // The result reuses the launching intent, so its extras travel back along with the added ones.
    val result = act.intent
    // Camera callers get the whole Serializable filter; other callers get only the category id and
    // the filter id.
    if (act.intent.getBooleanExtra(FilterStoreActivity.KEY_USE_CAMERA, false)) {
        result.putExtra(LutImageFilterActivity.FILTER_ITEM, filter)
    } else {
        result.putExtra(LutImageFilterActivity.FILTER_USE_CATEGORY_ID, category.id)
        result.putExtra(LutImageFilterActivity.FILTER_USE_FILTER_ID, filter.id)
    }
    act.setResult(Activity.RESULT_OK, result)
    act.finish()
}
