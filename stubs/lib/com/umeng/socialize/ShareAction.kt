// Stand-in for Umeng share, a share service that needs WeChat and QQ, which this host does not
// have: every share reports that the app to share to is not available.
package com.umeng.socialize

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class ShareAction(private val activity: Activity) {
    private var platform: SHARE_MEDIA? = null
    private var callback: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }
    fun withText(text: String) = apply { }
    fun withMedia(image: UMImage) = apply { }
    fun setCallback(listener: UMShareListener) = apply { callback = listener }

    fun share() {
        callback?.onStart(platform)
        ToastUtils.showShort("未安装微信，无法分享")
        callback?.onError(platform, IllegalStateException("$platform is not installed"))
    }
}
