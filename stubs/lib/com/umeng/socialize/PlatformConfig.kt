// Stand-in for Umeng share's platform settings (a share service, not served here): it keeps the
// WeChat keys and file-provider authority that the app hands it.
package com.umeng.socialize

object PlatformConfig {
    var weixinId: String = ""
    var weixinSecret: String = ""
    var wxFileProvider: String = ""

    @JvmStatic
    fun setWeixin(id: String, secret: String) {
        weixinId = id
        weixinSecret = secret
    }

    @JvmStatic
    fun setWXFileProvider(authority: String) {
        wxFileProvider = authority
    }
}
