/*
 * Fills CropImageActivity's URI and target size from the launching intent's extras under the keys
 * uri, width and height. Each field keeps its current value when its key is missing.
 */
package com.sy.module_image_matting_hmy.stylemove

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CropImageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Casting throws ClassCastException if inject is handed any other kind of object.
        val target = `object` as CropImageActivity
        target.photoUri =
            target.intent.extras?.getString("uri", target.photoUri) ?: target.photoUri
        target.imageWidth = target.intent.getIntExtra("width", target.imageWidth)

        target.imageHeight = target.intent.getIntExtra("height", target.imageHeight)
    }
}
