package com.zaltabex.libbasecoreui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.zaltabex.libbasecoreui.R

/**
 * A spinner with a line of text, shown while a screen waits.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.base_dialog_loading)
        setCancelable(false)
    }

    fun show(message: String?) {
        requireViewById<TextView>(R.id.tvLoading).text = message ?: "请等待..."
        show()
    }
}
