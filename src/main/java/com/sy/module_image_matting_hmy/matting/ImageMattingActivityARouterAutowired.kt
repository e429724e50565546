package com.sy.module_image_matting_hmy.matting

import com.alibaba.android.arouter.facade.template.ISyringe
import com.ixlevel.lib_aixiutudata.draft.DraftEntity

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `ImageMattingActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * Fills ImageMattingActivity from the intent extras under the companion's key names. A
     * missing key keeps the field's value, except draftData.
     */
    override fun inject(target: Any?) {
        val substitute = target as ImageMattingActivity
        val intent = substitute.intent
        substitute.imgUri = intent.getStringExtra(ImageMattingActivity.IMG_URI) ?: substitute.imgUri
        substitute.imagePath = intent.getStringExtra(ImageMattingActivity.IMG_PATH) ?: substitute.imagePath
        substitute.isMatting = intent.getBooleanExtra(ImageMattingActivity.IS_MATTING, substitute.isMatting)
        substitute.isFromDraft = intent.getBooleanExtra(ImageMattingActivity.FROM_DRAFT, substitute.isFromDraft)
        substitute.draftData = intent.getSerializableExtra(ImageMattingActivity.DRAFT_DATA) as DraftEntity?
    }
}
