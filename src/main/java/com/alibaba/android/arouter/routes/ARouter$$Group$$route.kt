/*
 * Registers the host module's MainActivity in the "route" group, which is both the name the root
 * table uses for this class and the first segment of the path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zaltabex.module_host.MainActivity

class `ARouter$$Group$$route` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/route/common/MainActivity"] = RouteMeta.build(
            RouteType.ACTIVITY, MainActivity::class.java, "/route/common/MainActivity", "route", null, -1, Int.MIN_VALUE
        )
    }
}
