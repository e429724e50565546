package com.sy.module_image_matting_hmy.utils

/**
 * The client of the image AI service. The service key is optional: without one the client still
 * calls the service.
 */
object ImageMattingUtils {
    private var clientKey: String? = null

    @JvmStatic
    fun iniClient(key: String) {
        clientKey = key
    }
}
