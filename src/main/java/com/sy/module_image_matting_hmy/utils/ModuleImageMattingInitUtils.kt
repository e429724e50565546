/*
 * Sets up the matting module at startup: iOS-style dialogs, CacheUtil, the WeChat credentials and
 * file-provider authority in Umeng's PlatformConfig, then a key request.
 */
package com.sy.module_image_matting_hmy.utils

import android.app.Application

import com.blankj.utilcode.util.LogUtils
import com.zaltabex.libbasecoreui.constants.AppConfigInfo
import com.kongzue.dialog.util.DialogSettings
import com.sy.lib_secretkey.BaseCallBackListener
import com.sy.lib_secretkey.SecretkeyUtils
import com.umeng.socialize.PlatformConfig

object ModuleImageMattingInitUtils {
    private var mApplication: Application? = null

    @JvmStatic
    fun init(application: Application) {
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS
        DialogSettings.init()
        mApplication = application
        CacheUtil.init(application)
        PlatformConfig.setWeixin(
            AppConfigInfo.WECHAT_APP_ID,
            AppConfigInfo.WECHAT_APP_SECRET
        )
        PlatformConfig.setWXFileProvider(application.packageName + ".fileProvider")
        getPikupKey()
    }

    /**
     * Fetches the matting key asynchronously through SecretkeyUtils; only on success does
     * ImageMattingUtils.iniClient receive it, while a failure is just logged and iniClient is not
     * called.
     */
    fun getPikupKey() {
        val encrypt = "kTZQhMRM3C0NOeycWm0HvD8FrWhvzJZ0ORMSBNBDNkTOCiBL6PQ2Np9nYIl0N9bE"
        val keyName = "pika_Matting_key"
        SecretkeyUtils.getSecretkey(encrypt, keyName, object : BaseCallBackListener<String> {
            override fun onHandlerStart() {}
            override fun onSuccess(pikaKey: String) {
                ImageMattingUtils.iniClient(pikaKey)
            }

            override fun onFailed(message: String) {
                LogUtils.e(message)
            }
        })
    }
}
