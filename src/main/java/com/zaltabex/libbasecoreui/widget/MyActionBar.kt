/*
 * Inflates a title bar layout into itself and fills it from XML attributes: the title always, and
 * the right icon and right text only when an attribute gives their text, which also makes them
 * visible. Setter calls replace the default back click or add clicks to the right items.
 */
package com.zaltabex.libbasecoreui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.zaltabex.libbasecoreui.R

/**
 * A screen's title bar: back on the left (as the system back, unless the screen sets its own
 * click), the title, and an action on the right.
 */
class MyActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val left: TextView
    private val title: TextView
    private val rightIcon: TextView
    private val rightText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.base_my_action_bar, this, true)
        left = requireViewById(R.id.tvBarLeft)
        title = requireViewById(R.id.tvBarTitle)
        rightIcon = requireViewById(R.id.tvBarRightIcon)
        rightText = requireViewById(R.id.tvBarRightText)
        // This default reaches the system back only when the context is a ComponentActivity; in a
        // wrapped context the tap does nothing.
        left.setOnClickListener { (context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() }
        context.obtainStyledAttributes(attrs, R.styleable.MyActionBar).apply {
            title.text = getString(R.styleable.MyActionBar_barTitle)
            getString(R.styleable.MyActionBar_barRightIcon)?.let { rightIcon.text = it; rightIcon.visibility = VISIBLE }
            getString(R.styleable.MyActionBar_barRightText)?.let { rightText.text = it; rightText.visibility = VISIBLE }
            // Recycled only after all three reads, since a recycled TypedArray must not be read
            // again.
            recycle()
        }
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun setLeftIconClick(onClick: () -> Unit) = left.setOnClickListener { onClick() }

    fun setRightIconClick(onClick: () -> Unit) = rightIcon.setOnClickListener { onClick() }

    fun setRightTextClick(onClick: () -> Unit) = rightText.setOnClickListener { onClick() }
}
