package com.zaltabex.libbasecoreui.baseswitch

import com.blankj.utilcode.util.ToastUtils

object PublicFunction {
    /**
     * The VIP gate of a paid feature at [position]: open only to members (the billing service's
     * state, [SwitchKeyUtils.getPayStatus]); refused with the reason when [showTip].
     */
    @JvmStatic
    fun checkCanUsedByPosition(position: Int, showTip: Boolean): Boolean {
        if (SwitchKeyUtils.getPayStatus()) return true
        if (showTip) ToastUtils.showShort("开通会员后即可使用")
        return false
    }
}
