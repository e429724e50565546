/*
 * Wraps the activity's initLocal call as a no-argument function value.
 */
package com.zaltabex.lutfilter.activity

internal class InitLocalAction(private val activity: LutCameraFilterActivity) : () -> Unit {
    override fun invoke() {
        activity.initLocal()
    }
}
