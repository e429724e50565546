package com.sy.module_image_matting_hmy.matting

import com.alibaba.android.arouter.facade.template.ISyringe
import com.ixlevel.lib_aixiutudata.draft.DraftEntity

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `MattingMultiActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * Fills MattingMultiActivity from the intent extras. A missing list or flag keeps the field's
     * value; a missing draft gives null.
     */
    override fun inject(target: Any?) {
        val substitute = target as MattingMultiActivity
        val intent = substitute.intent
        substitute.imgUriList = intent.getStringArrayListExtra(MattingMultiActivity.IMG_URI_LIST) ?: substitute.imgUriList
        substitute.isFromDraft = intent.getBooleanExtra(MattingMultiActivity.FROM_DRAFT, substitute.isFromDraft)
        substitute.draftData = intent.getSerializableExtra(MattingMultiActivity.DRAFT_DATA) as DraftEntity?
    }
}
