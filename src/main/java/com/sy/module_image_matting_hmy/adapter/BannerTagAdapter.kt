/*
 * Binds a list of drawable resource ids to tiles that each show an icon and a numbered label, and
 * highlights one of them. The highlighted index is kept in selectPosition. A tap on a different
 * tile updates it, rebinds every row with notifyDataSetChanged, then reports the position and
 * resource id through the inherited onListClickListener. setSelectPosition moves the highlight
 * from outside without firing that listener.
 */
package com.sy.module_image_matting_hmy.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltabex.libbasecoreui.adapter.BaseSingleRVAdapter
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingItemMultiTipBinding

class BannerTagAdapter(
    context: Context,
    data: MutableList<Int>,
) :
    BaseSingleRVAdapter<Int, ModuleImgmattingItemMultiTipBinding>(context, data) {
    /**
     * Text colour of the selected label, drawn on a white background tint.
     */
    private val selectColor = Color.parseColor("#000000")
    /**
     * Text colour of unselected labels, drawn on a transparent tint.
     */
    private val unSelectColor = Color.parseColor("#FFFFFF")
    var context = context
    /**
     * Starts at 0, so the first tile is highlighted before any tap; an index matching no row
     * leaves no tile highlighted.
     */
    private var selectPosition = 0

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup?
    ): ModuleImgmattingItemMultiTipBinding {
        return ModuleImgmattingItemMultiTipBinding.inflate(from, parent, false)
    }

    override fun bindView(binding: ModuleImgmattingItemMultiTipBinding, entity: Int, position: Int) {
        binding.ivIcon.setImageResource(entity)
        // Numbering is one-based: position 0 shows "示例1".
        binding.tvName.text = "示例${position + 1}"
        if (position == selectPosition) {
            binding.tvName.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            binding.tvName.setTextColor(selectColor)
        } else {
            // fully transparent white
            binding.tvName.backgroundTintList = ColorStateList.valueOf(0x00FFFFFF)
            binding.tvName.setTextColor(unSelectColor)
        }
        binding.root.setOnClickListener {
            // A repeated tap on the highlighted tile is ignored, so the listener fires only when
            // the selection changes.
            if (selectPosition == position) {
                return@setOnClickListener
            }
            selectPosition = position
            notifyDataSetChanged()
            onListClickListener?.itemClick(position, entity)
        }

    }

    /**
     * Does not call onListClickListener.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }
}
