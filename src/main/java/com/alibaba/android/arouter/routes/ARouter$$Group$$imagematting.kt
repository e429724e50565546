package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.sy.module_image_matting_hmy.ShareActivity
import com.sy.module_image_matting_hmy.matting.ImageMattingActivity
import com.sy.module_image_matting_hmy.matting.MattingMultiActivity

class `ARouter$$Group$$imagematting` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        mapOf(
            "/imagematting/route/ACTIVITY_MATTING_EDIT" to ImageMattingActivity::class.java,
            "/imagematting/route/ACTIVITY_MATTING_MULTI" to MattingMultiActivity::class.java,
            "/imagematting/route/ACTIVITY_MATTING_SHARE" to ShareActivity::class.java,
        ).forEach { (path, activity) ->
            atlas[path] = RouteMeta.build(RouteType.ACTIVITY, activity, path, "imagematting", null, -1, Int.MIN_VALUE)
        }
    }
}
