/*
 * Sets up a standalone application for running this module on its own. onCreate initializes
 * ARouter and MMKV before the module's own init, which receives an empty second argument. The
 * remaining overrides return fixed answers: debug on, an empty channel and light mode. The HTTP
 * host is chosen by a channel switch, and the pay, register and open callbacks are left empty.
 */
package com.sy.module_onekey_puzzle_hmy.test

import androidx.appcompat.app.AppCompatDelegate
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltabex.libbasecoreui.BaseApplication
import com.zaltabex.libbasecoreui.constants.AppConfigInfo
import com.zaltabex.libbasecoreui.constants.SwitchConfig
import com.sy.module_onekey_puzzle_hmy.utils.ModuleOnekeyPuzzleInitUtils
import com.tencent.mmkv.MMKV

class TestApplication : BaseApplication() {
  override fun onCreate() {
    super.onCreate()
    ARouter.init(this)
    MMKV.initialize(this)

    // Called last, after ARouter and MMKV are set up.
    ModuleOnekeyPuzzleInitUtils.init(this,"")
  }

  override fun getHttpHost(): String? {
    if (SwitchConfig.isXiaoMiChannel()) {
      return "api.sample.example"
    }
    return AppConfigInfo.HTTP_HOST
  }

  override fun appIsDebug(): Boolean {
    return true
  }

  override fun getChannel(): String? {
    return ""
  }

  override fun getDayNightMode(): Int {
    return AppCompatDelegate.MODE_NIGHT_NO
  }

  override fun onPay(payAmount: Double) {
  }

  override fun onRegister() {
  }

  override fun onOpen() {
  }
}
