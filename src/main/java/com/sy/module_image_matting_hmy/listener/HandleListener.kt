package com.sy.module_image_matting_hmy.listener

/** The progress of one call to the image AI service, ending with the result's path or a failure. */
interface HandleListener {
    fun onStart()
    fun onProgress(progress: Int)
    fun onFinish(imgPath: String)
    fun onFailure(message: String?)
}
