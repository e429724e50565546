/*
 * A vertical, centred view built in code from a failure title and a reload button drawn from a
 * drawable; callers can replace the title text and attach the reload action.
 */
package com.zaltabex.libbasecoreui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltabex.libbasecoreui.R

/** Why a list is empty, with a button to load it again. */
class ErrorTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply { text = "数据加载失败！" }
    private val action = TextView(context).apply {
        text = "重新加载"
        setBackgroundResource(R.drawable.base_button_accent)
        // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
        setPadding(40, 16, 40, 16)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(title)
        addView(action)
    }

    fun setTvTipsTitle(text: String) {
        title.text = text
    }

    fun setActionListener(onAction: () -> Unit) = action.setOnClickListener { onAction() }
}
