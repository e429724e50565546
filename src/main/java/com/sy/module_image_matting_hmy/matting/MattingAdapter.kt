/*
 * Shows each multi-matting entity as a grid cell. The image comes from the matted file when it can
 * be read, and from the original image otherwise. Both are loaded through a file-provider URI.
 * While matting is unfinished the cell shows a progress bar; at exactly 100 it shows the name
 * label instead. A tap on a finished cell goes to the list click listener, and a tap on an
 * unfinished cell only shows a toast.
 */
package com.sy.module_image_matting_hmy.matting

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.adapter.BaseSingleRVAdapter
import com.zaltabex.libbasecoreui.recycler.hide
import com.zaltabex.libbasecoreui.recycler.show
import com.zaltabex.libbasecoreui.utils.BaseConfigFileProvider
import com.zaltabex.libbasecoreui.utils.ImageLoadManager
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingItemMultiBinding
import com.sy.module_image_matting_hmy.entity.MultiMattingEntity
import java.io.File

class MattingAdapter(var context: Context, data: MutableList<MultiMattingEntity>) :
    BaseSingleRVAdapter<MultiMattingEntity, ModuleImgmattingItemMultiBinding>(context, data) {
    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ModuleImgmattingItemMultiBinding {
        return ModuleImgmattingItemMultiBinding.inflate(from, parent, false)
    }

    override fun bindView(
        binding: ModuleImgmattingItemMultiBinding,
        entity: MultiMattingEntity,
        position: Int
    ) {
        // Prefer the matted output. If that file cannot be read, treat imgUri as a file path so
        // the cell still shows the source image.
        var file = File(entity.mattingImgPath)
        if (!file.canRead()) {
            file = File(entity.imgUri)
        }
        // The authority is built from the package name plus ".fileProvider", so it changes with
        // the application id.
        val imgUri =
            BaseConfigFileProvider.getUriForFile(
                context,
                context.packageName + ".fileProvider",
                file
            )
        ImageLoadManager.loadForImageViewNoProxy(binding.ivBg, imgUri)

        binding.mattingProgress.progress = entity.mattingProgress
        // Only a value of exactly 100 counts as finished. Any other value keeps the progress bar
        // visible and hides the name.
        if (entity.mattingProgress == 100) {
            binding.mattingProgress.hide()
            binding.tvName.show()
        } else {
            binding.mattingProgress.show()
            binding.tvName.hide()
        }
        binding.ivBg.setOnClickListener {
            // Progress is read at click time from the bound entity, so the check reflects updates
            // made after binding.
            if (entity.mattingProgress == 100) {
                onListClickListener?.itemClick(
                    position,entity
                )
            } else {
                ToastUtils.showShort("抠图中..")
            }
        }
    }

}
