package com.sy.module_image_matting_hmy.paintclear

import com.alibaba.android.arouter.facade.template.ISyringe
import com.ixlevel.lib_aixiutudata.draft.DraftEntity

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `PaintClearEditActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * Fills PaintClearEditActivity from the intent extras. A missing picture or flag keeps the field's value; a
     * missing draft gives null.
     */
    override fun inject(target: Any?) {
        val substitute = target as PaintClearEditActivity
        val intent = substitute.intent
        substitute.imgUri = intent.getStringExtra("IMG_URI") ?: substitute.imgUri
        substitute.isFromDraft = intent.getBooleanExtra("FROM_DRAFT", substitute.isFromDraft)
        substitute.draftData = intent.getSerializableExtra("DRAFT_DATA") as DraftEntity?
    }
}
