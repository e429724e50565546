/*
 * Lists the CutType crop options, each with a cover icon and name, and marks one as selected with
 * an indicator view and black text. The selected index lives in the public selectPosition. Tapping
 * another row updates it, rebinds all rows so the old mark clears, then passes the position and
 * CutType to the inherited onListClickListener.
 */
package com.sy.module_image_matting_hmy.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltabex.libbasecoreui.adapter.BaseSingleRVAdapter
import com.zaltabex.libbasecoreui.recycler.invisible
import com.zaltabex.libbasecoreui.recycler.show
import com.sy.module_image_matting_hmy.constants.CutType
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingItemCutLayoutBinding

class CutAdapter(
    context: Context,
    data: List<CutType>,
) :
    BaseSingleRVAdapter<CutType, ModuleImgmattingItemCutLayoutBinding>(context, data) {
    var context = context
    /**
     * Assigning this directly does not redraw; call notifyDataSetChanged afterwards.
     */
    var selectPosition = 0
    val selectColor = Color.parseColor("#000000")
    val unSelectColor = Color.parseColor("#999999")

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup?
    ): ModuleImgmattingItemCutLayoutBinding {
        return ModuleImgmattingItemCutLayoutBinding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: ModuleImgmattingItemCutLayoutBinding,
        entity: CutType,
        position: Int
    ) {
        binding.ivCutCover.setImageResource(entity.resId)
        binding.tvName.text = entity.cutName
        // CUT_16_9 reuses the portrait icon of CUT_1_2 and CUT_9_16, so it is turned 90 degrees to
        // read as landscape.
        if (entity == CutType.CUT_16_9) {
            binding.ivCutCover.rotation = 90f
        } else {
            // Reset explicitly because a recycled view may still carry the rotation from a 16:9
            // row.
            binding.ivCutCover.rotation = 0f
        }

        if (selectPosition == position) {
            binding.vSelectStatus.show()
            binding.tvName.setTextColor(selectColor)
        } else {
            // Unselected rows hide the indicator and use grey text.
            binding.vSelectStatus.invisible()
            binding.tvName.setTextColor(unSelectColor)
        }
        binding.root.setOnClickListener {
            // Same guard as the tag adapter: no rebind or callback when the tapped row is already
            // selected.
            if (selectPosition == position) {
                return@setOnClickListener
            }
            selectPosition = position
            notifyDataSetChanged()
            onListClickListener?.itemClick(position, entity)
        }

    }

}
