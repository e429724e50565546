/*
 * Adds Activity extensions that configure the picture selector for photos, videos or both, as one
 * item or several, and pass what is picked to a caller lambda. Each one builds a fresh
 * PhotoSelectorBuilder for the activity, sets the mode and count limits, and registers a listener.
 * That listener drops an empty result, so the callback runs only when at least one item comes
 * back. Only the two photo variants set isCopyToPrivate(true).
 */
package com.sy.module_image_matting_hmy.constants

import android.app.Activity
import com.zaltabex.lib_pictureselect.PhotoSelectorBuilder
import com.zaltabex.lib_pictureselect.config.PhotoConfig
import com.zaltabex.lib_pictureselect.entity.SelectMediaEntity

fun Activity.selectSinglePhoto(listener: (SelectMediaEntity) -> Unit) {
    PhotoSelectorBuilder.builder(this).mode(PhotoConfig.Mode.PHOTO).maxCount(1).minCount(1)
        .isCopyToPrivate(true).listener {
            if (it.isNotEmpty()) {
                // Single-item variants pass just the first entry of the result list.
                listener.invoke(it[0])
            }
        }
}


/**
 * maxCount and minCount go to the builder unchecked.
 */
fun Activity.selectMultiPhoto(maxCount: Int, minCount: Int, listener: (List<SelectMediaEntity>) -> Unit) {
    PhotoSelectorBuilder.builder(this).mode(PhotoConfig.Mode.PHOTO).maxCount(maxCount)
        .minCount(minCount).isCopyToPrivate(true).listener {
            if (it.isNotEmpty()) {
                listener.invoke(it)
            }
        }
}

/**
 * Unlike the photo variants, videos are not copied to private storage.
 */
fun Activity.selectMultiVideo(maxCount: Int, minCount: Int, listener: (List<SelectMediaEntity>) -> Unit) {
    PhotoSelectorBuilder.builder(this).mode(PhotoConfig.Mode.VIDEO).maxCount(maxCount)
        .minCount(minCount).listener {
            if (it.isNotEmpty()) {
                listener.invoke(it)
            }
        }
}

fun Activity.selectSingleVideo(listener: (SelectMediaEntity) -> Unit) {
    PhotoSelectorBuilder.builder(this).mode(PhotoConfig.Mode.VIDEO)
        .maxCount(1).minCount(1).listener {
            if (it.isNotEmpty()) {
                listener.invoke(it[0])
            }
        }
}

/**
 * Mode.ALL allows photos and videos in one selection.
 */
fun Activity.selectMultiMedia(maxCount: Int, minCount: Int, listener: (List<SelectMediaEntity>) -> Unit) {
    PhotoSelectorBuilder.builder(this).mode(PhotoConfig.Mode.ALL).maxCount(maxCount)
        .minCount(minCount).listener {
            if (it.isNotEmpty()) {
                listener.invoke(it)
            }
        }
}

fun Activity.selectSingleMedia(listener: (SelectMediaEntity) -> Unit) {
    PhotoSelectorBuilder.builder(this).mode(PhotoConfig.Mode.ALL)
        .maxCount(1).minCount(1).listener {
            if (it.isNotEmpty()) {
                listener.invoke(it[0])
            }
        }
}
