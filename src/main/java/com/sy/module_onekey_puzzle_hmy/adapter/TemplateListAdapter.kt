/*
 * Binds template cards laid out two to a row. Each cover is half of the screen width less the
 * dp_44 dimension, and its height follows the server's cover ratio or falls back to 16:9. Sizes
 * are cached per position in sizeMap, and refreshData clears that cache so a new list is measured
 * again. Each card shows its name and use count, loads the cover, and forwards clicks to
 * onListClickListener.
 */
package com.sy.module_onekey_puzzle_hmy.adapter

import android.content.Context
import android.graphics.Point
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.blankj.utilcode.util.ScreenUtils
import com.zaltabex.libbasecoreui.BaseApplication
import com.zaltabex.libbasecoreui.adapter.BaseSingleRVAdapter
import com.zaltabex.libbasecoreui.utils.ImageLoadManager
import com.sy.module_onekey_puzzle_hmy.R
import com.sy.module_onekey_puzzle_hmy.databinding.ModuleOnekeyPuzzleTemplateItemLayoutBinding

class TemplateListAdapter(
    context: Context,
    data: List<TemplateInfoEntity>
) : BaseSingleRVAdapter<TemplateInfoEntity, ModuleOnekeyPuzzleTemplateItemLayoutBinding>(
    context,
    data
) {
    /**
     * Caches the cover size by adapter position. Each entry is computed once for each list that
     * refreshData shows.
     */
    val sizeMap = SparseArray<Point>()

    /** A new list gets its own cover sizes. */
    override fun refreshData(list: List<TemplateInfoEntity>) {
        sizeMap.clear()
        super.refreshData(list)
    }
    /**
     * This is computed once, when the adapter is built, as a Float. For example, a 1080px screen
     * with dp_44 at 132px gives (1080 - 132) / 2 = 474.
     */
    private val itemWidth =
        (ScreenUtils.getAppScreenWidth() - BaseApplication.getApplication().resources.getDimension(
            R.dimen.dp_44
        )) / 2

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup?
    ): ModuleOnekeyPuzzleTemplateItemLayoutBinding {
        return ModuleOnekeyPuzzleTemplateItemLayoutBinding.inflate(
            from,
            parent,
            false
        )
    }

    override fun bindView(
        binding: ModuleOnekeyPuzzleTemplateItemLayoutBinding,
        entity: TemplateInfoEntity,
        position: Int
    ) {
        // A cached Point means a rebound row reuses its size instead of recalculating it.
        var imgRatioSize = sizeMap.get(position)
        if (imgRatioSize == null) {
            var point = Point()
            point.x = itemWidth.toInt()
            if(entity.json_data?.serverData!=null){
                // Height is width × coverHeight / coverWidth in float, then truncated. For
                // example, 474 × 1200 / 900 = 632.
                point.y = (itemWidth * entity.json_data!!.serverData!!.coverHeight / entity.json_data!!.serverData!!.coverWidth.toFloat()).toInt()
            }else{
                // Without server data the cover is a portrait 9:16 shape, so 474 × 16 / 9.0 =
                // 842.67, which becomes 842.
                point.y = (itemWidth * 16 / 9.0).toInt()
            }
            sizeMap.put(position, point)
            imgRatioSize = point
        }

        // The size is set before the image loads, so the card keeps its final height while
        // loading.
        binding.ivCover.updateLayoutParams {
            width = imgRatioSize.x
            height = imgRatioSize.y
        }

        binding.tvTemplateName.text = entity.material_name
        binding.tvUseCount.text = "使用${entity.use_num}w"

        ImageLoadManager.loadForImageView(
            binding.ivCover,
            entity.cover
        )

        binding.ivCover.setOnClickListener {
            // Only the cover responds to taps, and it reports the position captured at bind time.
            onListClickListener?.itemClick(position, entity)
        }
    }

}
