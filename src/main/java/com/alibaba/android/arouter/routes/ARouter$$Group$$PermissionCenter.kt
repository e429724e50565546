/*
 * Registers the privacy-setting screen when ARouter loads the "PermissionCenter" group, which the
 * app's root table maps to this class. The group argument repeats the first segment of the route
 * path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zaltabex.libbasecoreui.ui.PrivacySettingActivity

class `ARouter$$Group$$PermissionCenter` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/PermissionCenter/route/PRIVACY_SETTING_ACTIVITY"] = RouteMeta.build(
            RouteType.ACTIVITY, PrivacySettingActivity::class.java,
            "/PermissionCenter/route/PRIVACY_SETTING_ACTIVITY", "PermissionCenter", null, -1, Int.MIN_VALUE
        )
    }
}
