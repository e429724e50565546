package com.sy.module_image_matting_hmy.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/** The pages of a tool's demo banner: each page a row of pictures. */
abstract class ImgPreviewAdapter<T>(data: List<T>) : BannerAdapter<T, ImgPreviewAdapter.Holder>(data) {

    class Holder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })
}
