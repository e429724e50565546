/*
 * Holds the matting progress and result path for one image at a list position, with an optional
 * listener.
 */
package com.sy.module_image_matting_hmy.entity

data class MultiMattingEntity(
    var mattingProgress:Int,
    var imgUri:String,
    var mattingImgPath:String,
    var position : Int,
    var mattingListener : MattingProgressListener? = null
){

    interface MattingProgressListener{
        /**
         * Receives the position with the progress, so the receiver can tell which item changed.
         */
        fun onProgress(progress:Int,position: Int)
    }
}
