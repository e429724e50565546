// Stand-in for Umeng share (see ShareAction): it has no activity results to finish.
package com.umeng.socialize

import android.content.Context
import android.content.Intent

class UMShareAPI private constructor() {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        @JvmStatic
        fun get(context: Context) = UMShareAPI()
    }
}
