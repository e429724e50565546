/*
 * Offers an eraser-size seek bar: every progress change is stored in currentSize and forwarded to
 * paintConfigCallBack.onChangeSize. createBottomBinding inflates the layout and initBottomView
 * attaches the listener.
 */
package com.sy.module_image_matting_hmy.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.SeekBar
import com.sy.module_image_matting_hmy.databinding.ModuleImgmattingPaintSettingLayoutBinding

class PaintActionView(context: Context) :
    BaseActionView<ModuleImgmattingPaintSettingLayoutBinding>(context) {

    /**
     * Holds 5 only until the seek bar first reports progress; nothing here writes this value back
     * to the seek bar.
     */
    var currentSize = 5 //默认画笔大小
    override fun createBottomBinding(): ModuleImgmattingPaintSettingLayoutBinding {
        return ModuleImgmattingPaintSettingLayoutBinding.inflate(LayoutInflater.from(context))
    }

    override fun initBottomView() {
        bottomBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so progress set from code reaches the callback too; the
                // raw progress is passed on with no unit conversion.
                currentSize = progress
                paintConfigCallBack?.onChangeSize(currentSize)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    override fun onConfirm() {
        super.onConfirm()
    }

    override fun onClose() {
        super.onClose()
    }

    override fun getActionTitle(): String {
        return "擦除"
    }

    /**
     * When null, size changes are still kept in currentSize but go nowhere else.
     */
    private var paintConfigCallBack: PaintConfigCallBack? = null

    fun getPaintConfigCallBack(): PaintConfigCallBack? {
        return paintConfigCallBack
    }

    fun setPaintConfigCallBack(paintConfigCallBack: PaintConfigCallBack?) {
        this.paintConfigCallBack = paintConfigCallBack
    }

    interface PaintConfigCallBack {
        //修改画笔大小
        fun onChangeSize(size: Int)
    }
}
