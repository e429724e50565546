package com.zaltabex.lutfilter.view

import android.content.Context
import com.sy.module_image_matting_hmy.dialog.ShowThumbDialog
import com.sy.module_image_matting_hmy.listener.DialogButtonEventListener

/** The camera's preview of its last photo: the app's picture dialog, closed by its × and 确定. */
fun PreviewDialog(context: Context, imgPath: String) = ShowThumbDialog(context, imgPath).apply {
    setDialogButtonEventListener(object : DialogButtonEventListener<Any> {
        override fun close(data: Any) = dismiss()

        override fun confirm(data: Any) = dismiss()
    })
}
