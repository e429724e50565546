/*
 * Maps each AuxiliaryLineState onto the activity's ivLine overlay: None hides it, and each of the
 * four line states shows it with its own mipmap image and scale type. Because invoke is a suspend
 * operator, an instance can be passed directly as a state collector. Every branch changes views,
 * so calls must come on Android's main thread.
 */
package com.zaltabex.lutfilter.activity

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.camera.ui.model.AuxiliaryLineState

class AuxiliaryLineCollector(private val activity: LutCameraFilterActivity) {
    suspend operator fun invoke(state: AuxiliaryLineState) {
        when (state) {
            // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
            AuxiliaryLineState.None -> {
                activity.binding.ivLine.visibility = View.GONE
            }

            // LINE_1 and LINE_2 load through Glide, which is tied to the activity lifecycle.
            // FIT_XY stretches the grid to fill the overlay without keeping its aspect ratio.
            AuxiliaryLineState.LINE_1 -> {
                activity.binding.ivLine.apply {
                    visibility = View.VISIBLE
                    scaleType = ImageView.ScaleType.FIT_XY
                    Glide.with(activity)
                        .load(R.mipmap.au_line_1)
                        .into(this)
                }
            }

            AuxiliaryLineState.LINE_2 -> {
                activity.binding.ivLine.apply {
                    visibility = View.VISIBLE
                    scaleType = ImageView.ScaleType.FIT_XY
                    Glide.with(activity)
                        .load(R.mipmap.au_line_2)
                        .into(this)
                }
            }

            // LINE_3 and LINE_4 are set synchronously. CENTER_INSIDE keeps the image's aspect
            // ratio and only scales it down, never up, so it may not reach the overlay's edges.
            AuxiliaryLineState.LINE_3 -> {
                activity.binding.ivLine.apply {
                    visibility = View.VISIBLE
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setImageResource(R.mipmap.au_line_3)
                }
            }

            AuxiliaryLineState.LINE_4 -> {
                activity.binding.ivLine.apply {
                    visibility = View.VISIBLE
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setImageResource(R.mipmap.au_line_4)
                }
            }

            else -> {}
        }
    }
}
