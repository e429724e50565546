/*
 * Builds a two-button dialog from base_dialog_common_tips in init, so the layout and texts are set
 * at construction. Each button's click calls a stored listener, which starts as a no-op and is
 * replaced by setCancelListener or setConfirmListener.
 */
package com.zaltabex.libbasecoreui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.zaltabex.libbasecoreui.R

/**
 * A question with a cancel and a confirm button. With isAutoDismiss (the default) a button
 * closes the dialog before its listener runs.
 */
class CommonTipsDialog(
    context: Context,
    private val title: String,
    private val cancelText: String = "取消",
    private val confirmText: String = "确定"
) : Dialog(context) {

    /**
     * When false, a tap leaves the dialog open and the listener must dismiss it.
     */
    var isAutoDismiss = true
    private var cancelListener: () -> Unit = {}
    private var confirmListener: () -> Unit = {}

    init {
        setContentView(R.layout.base_dialog_common_tips)
        requireViewById<TextView>(R.id.tvTipsTitle).text = title
        // The lambdas read the listener fields at click time, so listeners set after construction
        // still take effect.
        bind(R.id.tvTipsCancel, cancelText) { cancelListener() }
        bind(R.id.tvTipsConfirm, confirmText) { confirmListener() }
    }

    private fun bind(id: Int, text: String, action: () -> Unit) {
        requireViewById<TextView>(id).apply {
            this.text = text
            setOnClickListener { _: View ->
                if (isAutoDismiss) dismiss()
                action()
            }
        }
    }

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    fun setConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }
}
