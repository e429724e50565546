/*
 * Application for running this module on its own. It always reports debug mode, forces the light
 * theme and returns an empty channel, and its open, register and pay callbacks do nothing.
 */
package com.sy.module_image_matting_hmy.test

import androidx.appcompat.app.AppCompatDelegate
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltabex.libbasecoreui.BaseApplication
import com.zaltabex.libbasecoreui.constants.AppConfigInfo
import com.zaltabex.libbasecoreui.constants.SwitchConfig
import com.sy.module_image_matting_hmy.utils.ModuleImageMattingInitUtils
import com.tencent.mmkv.MMKV

class TestApplication : BaseApplication() {
    override fun onOpen() {

    }

    override fun onRegister() {

    }

    override fun onPay(payAmount: Double) {

    }

    override fun appIsDebug(): Boolean {
        return true
    }

    override fun getDayNightMode(): Int {
        return AppCompatDelegate.MODE_NIGHT_NO
    }

    override fun getChannel(): String {
        return ""
    }

    override fun getHttpHost(): String {
        // The fixed host is used only when the channel check passes; otherwise the shared default
        // host is returned.
        return if (SwitchConfig.isXiaoMiChannel()) "images.service.example" else AppConfigInfo.HTTP_HOST
    }

    override fun onCreate() {
        super.onCreate()
        // ARouter must be initialized before any screen navigates through it, so this runs right
        // after super.onCreate.
        ARouter.init(this)
        MMKV.initialize(this)
        ModuleImageMattingInitUtils.init(this)
    }
}
