/*
 * Sets up the template-editing module's shared services in one call: the Room database helper,
 * iOS-style dialogs, CacheUtil and the base URL that RequestUtils builds Retrofit with.
 */
package com.sy.module_image_matting_hmy.utils

import android.app.Application

import com.ixlevel.lib_http_material.RequestUtils
import com.ixlevel.lib_aixiutudata.database.RoomDataBaseUtil
import com.kongzue.dialog.util.DialogSettings

object ModuleTemplateEditInitUtils {

    @JvmStatic
    fun init(application: Application) {
        RoomDataBaseUtil.init(application)
        //初始化UI
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS
        DialogSettings.init()
        CacheUtil.init(application)
        RequestUtils.initRetrofit("http://static.app.example/api/v1/")
    }
}
