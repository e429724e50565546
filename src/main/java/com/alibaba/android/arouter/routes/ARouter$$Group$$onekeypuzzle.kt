package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.sy.module_onekey_puzzle_hmy.MaterialActivity

class `ARouter$$Group$$onekeypuzzle` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/onekeypuzzle/route/ACTIVITY_MATERIAL"] = RouteMeta.build(
            RouteType.ACTIVITY, MaterialActivity::class.java, "/onekeypuzzle/route/ACTIVITY_MATERIAL", "onekeypuzzle", null, -1, Int.MIN_VALUE
        )
    }
}
