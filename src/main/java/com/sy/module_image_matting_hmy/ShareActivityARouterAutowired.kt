/*
 * Copies intent extras into ShareActivity's public fields, using the same keys as its companion
 * constants. Each field keeps its current value when its extra is absent, except draftData, which
 * has no fallback.
 */
package com.sy.module_image_matting_hmy

import com.ixlevel.lib_aixiutudata.draft.DraftEntity
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `ShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than ShareActivity throws ClassCastException here.
        val substitute = target as ShareActivity
        // A missing extras bundle or a missing key both fall back to the current path.
        substitute.imgPath = substitute.intent.extras?.getString("IMG_CACHE_PATH",substitute.imgPath)?:substitute.imgPath
        val extras = substitute.intent.extras
        substitute.imgUri = if (extras == null) substitute.imgUri else extras.getString("IMG_URI",substitute.imgUri)
        substitute.funType = substitute.intent.getIntExtra("FUN_TYPE",substitute.funType)
        substitute.isFromDraft = substitute.intent.getBooleanExtra("FROM_DRAFT",substitute.isFromDraft)
        // The cast is nullable, so a missing extra yields null, which initView treats as a broken
        // draft when FROM_DRAFT is true.
        substitute.draftData = substitute.intent.getSerializableExtra("DRAFT_DATA") as DraftEntity?
    }
}
