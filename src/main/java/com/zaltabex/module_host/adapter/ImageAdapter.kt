/*
 * Binds each banner page to its ImageBean's drawable, center-cropped so the picture fills the page
 * and the overflow is cut off.
 */
package com.zaltabex.module_host.adapter

import android.content.Context
import android.widget.ImageView
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zaltabex.module_host.data.ImageBean

/** The banner's pages: each shows its picture, filling the page. */
class ImageAdapter(private val context: Context, images: List<ImageBean>) : BannerImageAdapter<ImageBean>(images) {
    override fun onBindView(holder: BannerImageHolder, data: ImageBean, position: Int, size: Int) {
        // Set on every bind because holders are reused across pages.
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        holder.imageView.setImageResource(data.resId)
    }
}
