// Stand-in for Umeng share (a share service, not served here): the share targets.
package com.umeng.socialize.bean

enum class SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE }
