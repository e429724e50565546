/*
 * Lists the crop choices horizontally, one per CutType constant, and hands a tapped choice to
 * cutConfigCallBack. createBottomBinding inflates the bottom layout and initBottomView builds the
 * adapter, spacing and layout manager for that list.
 */
package com.sy.module_image_matting_hmy.customview

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.zaltabex.libbasecoreui.utils.CustomItemDecoration
import com.zaltabex.libbasecoreui.utils.QuickClickUtils
import com.sy.module_image_matting_hmy.adapter.CutAdapter
import com.sy.module_image_matting_hmy.constants.CutType
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingCutSettingLayoutBinding

class CutActionView : BaseActionView<ModuleImgmattingCutSettingLayoutBinding> {

    constructor(context: Context) : super(context)

    override fun createBottomBinding(): ModuleImgmattingCutSettingLayoutBinding {
        return ModuleImgmattingCutSettingLayoutBinding.inflate(LayoutInflater.from(context))
    }

    override fun initBottomView() {
        // values() keeps declaration order, so the list shows the constants in the order CutType
        // declares them.
        val configs = CutType.values().toList()
        val adapter = CutAdapter(context, configs)

        //回调
        adapter.setOnListClickListener { position, cutType ->
            if (QuickClickUtils.isFastClick()) {
                //快速点击
                return@setOnListClickListener
            }
            // Taps that isFastClick flags are dropped before this point; the item is asserted
            // non-null, and with no callback set the tap does nothing.
            cutConfigCallBack?.onCutConfigChange(cutType!!)
        }
        bottomBinding.rvCutDataView.apply {
            // Both gaps are converted from dp to pixels, so the spacing scales with screen
            // density.
            val margin20 = ConvertUtils.dp2px(20f).toFloat()
            val margin16 = ConvertUtils.dp2px(16f).toFloat()
            addItemDecoration(CustomItemDecoration(this@CutActionView.context, margin20, margin16))
            layoutManager = LinearLayoutManager(this@CutActionView.context, LinearLayoutManager.HORIZONTAL, false)
            setAdapter(adapter)
        }
    }

    override fun onConfirm() {
        super.onConfirm()
    }

    override fun onClose() {
        super.onClose()
    }

    override fun getActionTitle(): String {
        return "裁剪"
    }

    /**
     * Set by the owner of this panel to receive each accepted crop choice.
     */
    var cutConfigCallBack: CutConfigCallBack? = null

    interface CutConfigCallBack {
        fun onCutConfigChange(cutType: CutType)
    }
}
