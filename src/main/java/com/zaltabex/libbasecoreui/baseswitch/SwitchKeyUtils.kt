package com.zaltabex.libbasecoreui.baseswitch

/**
 * Stand-in for the billing service's VIP state (see README): the app has no purchase service
 * here, so the state is unpaid; only a test's own call sets it otherwise.
 */
object SwitchKeyUtils {
    private var payStatus = false

    @JvmStatic
    fun getPayStatus(): Boolean = payStatus

    @JvmStatic
    fun setPayStatus(paid: Boolean) {
        payStatus = paid
    }
}
