/*
 * Copies the launch intent's extras into AvatarCartoonEditActivity's fields, keeping a field's
 * current value when its extra is absent.
 */
package com.sy.module_image_matting_hmy.avatarcartoon

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AvatarCartoonEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AvatarCartoonEditActivity
        // A null extras bundle or a missing key falls back to the existing imgUri.
        substitute.imgUri = substitute.intent.extras?.getString("IMG_URI", substitute.imgUri) ?: substitute.imgUri

        substitute.isFromDraft = substitute.intent.getBooleanExtra("FROM_DRAFT", substitute.isFromDraft)

        // There is no fallback here: a missing extra sets draftData to null, and a Serializable of
        // another type makes the cast throw.
        substitute.draftData = substitute.intent.getSerializableExtra("DRAFT_DATA") as com.ixlevel.lib_aixiutudata.draft.DraftEntity?

    }
}
