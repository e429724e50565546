package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

// The app's route table, written by hand in the form ARouter's annotation processor gives it;
// BaseApplication registers it by this name.
class `ARouter$$Root$$app` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["route"] = `ARouter$$Group$$route`::class.java
        routes["PermissionCenter"] = `ARouter$$Group$$PermissionCenter`::class.java
        routes["imagematting"] = `ARouter$$Group$$imagematting`::class.java
        routes["onekeypuzzle"] = `ARouter$$Group$$onekeypuzzle`::class.java
    }
}
