/*
 * Fills ARouter's route map for the "onekeypuzzle" group with the puzzle screens. The root table
 * maps that group name to this class. Its CropImageActivity and ShareActivity are separate classes
 * from the image-matting ones of the same name, under separate paths.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.sy.module_onekey_puzzle_hmy.CropImageActivity
import com.sy.module_onekey_puzzle_hmy.MaterialActivity
import com.sy.module_onekey_puzzle_hmy.OneKeyPuzzleActivity
import com.sy.module_onekey_puzzle_hmy.ShareActivity

class `ARouter$$Group$$onekeypuzzle` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Each path's first segment matches the group string passed to RouteMeta.build below.
        mapOf(
            "/onekeypuzzle/route/ACTIVITY_MATERIAL" to MaterialActivity::class.java,
            "/onekeypuzzle/route/ACTIVITY_ONEKEY_PUZZLE" to OneKeyPuzzleActivity::class.java,
            "/onekeypuzzle/route/ACTIVITY_CROP_IMAGE" to CropImageActivity::class.java,
            "/onekeypuzzle/route/ACTIVITY_SHARE" to ShareActivity::class.java,
        ).forEach { (path, activity) ->
            atlas[path] = RouteMeta.build(RouteType.ACTIVITY, activity, path, "onekeypuzzle", null, -1, Int.MIN_VALUE)
        }
    }
}
