package com.sy.module_onekey_puzzle_hmy

import android.graphics.PointF
import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `CropImageActivity$$ARouter$$Autowired` : ISyringe {

    /** Fills the fields from the extras of their own names; a missing one keeps its value. */
    override fun inject(target: Any?) {
        val substitute = target as CropImageActivity
        val intent = substitute.intent
        substitute.photoUri = intent.getStringExtra("photoUri") ?: substitute.photoUri
        substitute.imageWidth = intent.getIntExtra("imageWidth", substitute.imageWidth)
        substitute.imageHeight = intent.getIntExtra("imageHeight", substitute.imageHeight)
        substitute.mirrorPointF = intent.getParcelableExtra<PointF>("mirrorPointF") ?: substitute.mirrorPointF
    }
}
