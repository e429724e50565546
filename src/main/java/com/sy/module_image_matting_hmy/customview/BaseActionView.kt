package com.sy.module_image_matting_hmy.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingBaseActionViewLayoutBinding

/**
 * A tool's panel under the editor: its title, close and confirm, and the tool's own controls
 * ([bottomBinding]). Close or confirm tells the callback, then takes the panel away.
 */
abstract class BaseActionView<VB : ViewBinding>(context: Context) : FrameLayout(context) {

    interface ActionCallBack {
        fun onConfirm()
        fun onClose()
    }

    private val baseBinding = ModuleImgmattingBaseActionViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    val bottomBinding: VB = createBottomBinding()
    private var actionCallBack: ActionCallBack? = null
    private var container: ViewGroup? = null

    init {
        baseBinding.tvTitle.text = getActionTitle()
        baseBinding.bottomContainer.addView(bottomBinding.root)
        baseBinding.ivClose.setOnClickListener { onClose() }
        baseBinding.ivConfirm.setOnClickListener { onConfirm() }
        initBottomView()
    }

    abstract fun createBottomBinding(): VB

    abstract fun initBottomView()

    abstract fun getActionTitle(): String

    open fun onConfirm() {
        actionCallBack?.onConfirm()
        dismiss()
    }

    open fun onClose() {
        actionCallBack?.onClose()
        dismiss()
    }

    private fun dismiss() {
        container?.removeView(this)
        if (container?.childCount == 0) container?.visibility = GONE
    }

    fun setActionCallBack(callBack: ActionCallBack) {
        actionCallBack = callBack
    }

    /** The editor's panel area that this panel is shown in. */
    fun setBottomContainerView(container: ViewGroup) {
        this.container = container
    }
}
