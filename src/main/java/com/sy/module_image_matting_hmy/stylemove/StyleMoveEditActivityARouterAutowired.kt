package com.sy.module_image_matting_hmy.stylemove

import com.alibaba.android.arouter.facade.template.ISyringe
import com.ixlevel.lib_aixiutudata.draft.DraftEntity

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `StyleMoveEditActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * Fills StyleMoveEditActivity from the intent extras. A missing picture or flag keeps the field's value; a
     * missing draft gives null.
     */
    override fun inject(target: Any?) {
        val substitute = target as StyleMoveEditActivity
        val intent = substitute.intent
        substitute.imgUri = intent.getStringExtra("IMG_URI") ?: substitute.imgUri
        substitute.isFromDraft = intent.getBooleanExtra("FROM_DRAFT", substitute.isFromDraft)
        substitute.draftData = intent.getSerializableExtra("DRAFT_DATA") as DraftEntity?
    }
}
