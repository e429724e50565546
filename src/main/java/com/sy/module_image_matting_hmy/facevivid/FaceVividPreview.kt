/*
 * Helpers for a tool's demo banner and its result dialog. The adapter shows each pair of drawable
 * ids as the two halves of a banner page. The page listener moves the tag row's highlight with the
 * page. The dialog listener sends the result path, the picked image's uri and the tool type to the
 * share screen.
 */
package com.sy.module_image_matting_hmy.facevivid

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.sy.module_image_matting_hmy.adapter.BannerTagAdapter
import com.sy.module_image_matting_hmy.adapter.ImgPreviewAdapter
import com.sy.module_image_matting_hmy.dialog.ShowThumbDialog
import com.sy.module_image_matting_hmy.listener.DialogButtonEventListener
import com.youth.banner.listener.OnPageChangeListener

/** A demo page: the picture before the tool on the left, after it on the right. */
internal class MattingPreviewAdapter(private val context: Context, pairs: ArrayList<Pair<Int, Int>>) :
    ImgPreviewAdapter<Pair<Int, Int>>(pairs) {
    override fun onBindView(holder: Holder, data: Pair<Int, Int>, position: Int, size: Int) {
        // Holders are reused across pages, so the previous pair's pictures are removed before the
        // new pair is added.
        holder.row.removeAllViews()
        listOf(data.first, data.second).forEach { picture ->
            holder.row.addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(picture)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }
}

/** Keeps the tag row's highlight on the banner's page. */
internal class PageChangeListener(private val tags: BannerTagAdapter) : OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        tags.setSelectPosition(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}

/** The result dialog's buttons: close dismisses it; confirm takes the result to the share screen. */
internal class DialogEventListener(private val activity: FaceVividTipActivity, private val dialog: ShowThumbDialog) :
    DialogButtonEventListener<Any> {
    override fun close(data: Any) {
        dialog.dismiss()
    }

    override fun confirm(data: Any) {
        // Dismisses first; imgPath is still read from the dialog afterwards.
        dialog.dismiss()
        // This is the same path as RouterConstant.ImgMatting.IMG_MATTING_SAVE_ACTIVITY, which the
        // imagematting group maps to ShareActivity. funType is -1 when the tip screen was opened
        // without FUN_TYPE.
        ARouter.getInstance().build("/imagematting/route/ACTIVITY_MATTING_SHARE")
            .withString("IMG_CACHE_PATH", dialog.imgPath)
            .withString("IMG_URI", activity.pickImgUri)
            .withInt("FUN_TYPE", activity.funType)
            .navigation()
    }
}
