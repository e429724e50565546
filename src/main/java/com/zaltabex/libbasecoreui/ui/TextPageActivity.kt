package com.zaltabex.libbasecoreui.ui

import android.os.Bundle
import android.widget.TextView
import com.zaltabex.libbasecoreui.R
import com.zaltabex.libbasecoreui.mvp.BaseActivity

/**
 * A plain screen of a title and a text, for the app's information pages.
 */
abstract class TextPageActivity : BaseActivity() {

    abstract fun pageTitle(): String

    abstract fun pageText(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity_text_page)
        title = pageTitle()
        requireViewById<TextView>(R.id.tvPageText).text = pageText()
    }
}
