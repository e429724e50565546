/*
 * Fills ARouter's route map for the "imagematting" group with one activity entry per image-matting
 * screen. The root table maps that group name to this class, so ARouter finds these routes through
 * the group name. Every entry gets the same route type, group and trailing arguments; only the
 * path and the activity class differ.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.sy.module_image_matting_hmy.ShareActivity
import com.sy.module_image_matting_hmy.avatarcartoon.AvatarCartoonEditActivity
import com.sy.module_image_matting_hmy.avatarcartoon.RouterConstant
import com.sy.module_image_matting_hmy.facevivid.FaceVividTipActivity
import com.sy.module_image_matting_hmy.paintclear.PaintClearEditActivity
import com.sy.module_image_matting_hmy.stylemove.CropImageActivity
import com.sy.module_image_matting_hmy.stylemove.StyleMoveEditActivity
import com.sy.module_image_matting_hmy.matting.ImageMattingActivity
import com.sy.module_image_matting_hmy.matting.MattingMultiActivity

class `ARouter$$Group$$imagematting` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Every path here begins with "/imagematting/", which matches the group passed below; the
        // avatar-cartoon path comes from RouterConstant, whose value has the same prefix. If mapOf
        // got the same key twice, it would keep only the later pair, and atlas[path] replaces any
        // entry already stored under that path.
        mapOf(
            "/imagematting/route/ACTIVITY_MATTING_EDIT" to ImageMattingActivity::class.java,
            "/imagematting/route/ACTIVITY_MATTING_MULTI" to MattingMultiActivity::class.java,
            "/imagematting/route/ACTIVITY_MATTING_SHARE" to ShareActivity::class.java,
            "/imagematting/route/ACTIVITY_FACE_VIVID_TIP" to FaceVividTipActivity::class.java,
            "/imagematting/route/ACTIVITY_PAINT_CLEAR_EDIT" to PaintClearEditActivity::class.java,
            "/imagematting/route/ACTIVITY_STYLE_MOVE_EDIT" to StyleMoveEditActivity::class.java,
            "/imagematting/route/ACTIVITY_CROP_IMAGE" to CropImageActivity::class.java,
            RouterConstant.ImgMatting.AVATAR_CARTOON_EDIT_ACTIVITY to AvatarCartoonEditActivity::class.java,
        ).forEach { (path, activity) ->
            atlas[path] = RouteMeta.build(RouteType.ACTIVITY, activity, path, "imagematting", null, -1, Int.MIN_VALUE)
        }
    }
}
