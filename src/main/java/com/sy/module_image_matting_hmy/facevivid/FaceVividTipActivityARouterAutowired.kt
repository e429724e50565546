package com.sy.module_image_matting_hmy.facevivid

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `FaceVividTipActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * Fills funType from the FUN_TYPE extra; without one it stays -1.
     */
    override fun inject(target: Any?) {
        val substitute = target as FaceVividTipActivity
        substitute.funType = substitute.intent.getIntExtra("FUN_TYPE", substitute.funType)
    }
}
