/*
 * Shows the image file at imgPath in a full-width dialog and forwards its two buttons to a
 * listener. onCreate inflates the layout and loads the file with Glide. The close icon passes the
 * image view to close, and the show button passes itself to confirm. Both clicks do nothing until
 * setDialogButtonEventListener has been called.
 */
package com.sy.module_image_matting_hmy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sy.module_image_matting_hmy.databinding.ModuleDialogShowThumbBinding
import com.sy.module_image_matting_hmy.listener.DialogButtonEventListener
import java.io.File

/**
 * 显示图片对话框
 */
class ShowThumbDialog(context: Context, val imgPath: String) :
    Dialog(context, com.zaltabex.libbasecoreui.R.style.StyleBaseDialog) {

    /**
     * Set at the end of onCreate and set back to null when the dialog is dismissed.
     */
    private var binding: ModuleDialogShowThumbBinding? = null
    private var listener: DialogButtonEventListener<Any>? = null

    override fun onStart() {
        super.onStart()
        val dialogWindow = this.window
        val lp = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度
        // Registered again on every start, replacing any dismiss listener set from outside this
        // class.
        this.setOnDismissListener {
            binding = null
        }
        this.setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ModuleDialogShowThumbBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Glide.with(context).load(File(imgPath)).into(binding.ivPic as ImageView)
        // Reads the local binding from onCreate, not the field, so it still works after dismiss
        // nulls the field.
        binding.ivClose.setOnClickListener {
            if (null != listener) {
                binding.ivPic?.let { it1 -> listener!!.close(it1) }
            }
        }

        binding.btnShow.setOnClickListener {
            if (null != listener) {
                listener!!.confirm(it)
            }
        }
        this.binding = binding
    }

    fun setDialogButtonEventListener(listener: DialogButtonEventListener<Any>) {
        this.listener = listener
    }
}
