/*
 * Binds each EditType to a row showing its icon and action name. It keeps no selection state, so
 * every tap is forwarded as is.
 */
package com.sy.module_image_matting_hmy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltabex.libbasecoreui.adapter.BaseSingleRVAdapter
import com.sy.module_image_matting_hmy.constants.EditType
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingItemActionTypeLayoutBinding

class EditActionAdapter(
    context: Context,
    data: List<EditType>,
) :
    BaseSingleRVAdapter<EditType, ModuleImgmattingItemActionTypeLayoutBinding>(context, data) {
    var context = context

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup?
    ): ModuleImgmattingItemActionTypeLayoutBinding {
        return ModuleImgmattingItemActionTypeLayoutBinding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: ModuleImgmattingItemActionTypeLayoutBinding,
        entity: EditType,
        position: Int
    ) {
        binding.ivIcon.setImageResource(entity.resId)
        binding.tvActionName.text = entity.editName
        binding.root.setOnClickListener {
            // No guard and no rebind, so repeated taps on the same row each call the listener with
            // the position and EditType.
            onListClickListener?.itemClick(position, entity)
        }
    }

}
