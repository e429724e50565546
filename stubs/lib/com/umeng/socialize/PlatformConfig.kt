// Stand-in for Umeng share's platform settings (a share service, not served here): it takes the
// WeChat keys and file-provider authority that the app hands it; nothing here shares with them.
package com.umeng.socialize

object PlatformConfig {
    @JvmStatic
    fun setWeixin(id: String, secret: String) {
    }

    @JvmStatic
    fun setWXFileProvider(authority: String) {
    }
}
