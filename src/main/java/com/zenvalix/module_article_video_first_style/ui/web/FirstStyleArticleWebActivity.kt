/*
 * Opens a Compose screen that shows a web article. Callers use start, which puts the URL and title
 * into intent extras. onCreate reads them back, sets the status bar to white and hands both to
 * WebPage, whose callback closes the screen.
 */
package com.zenvalix.module_article_video_first_style.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

class FirstStyleArticleWebActivity : ComponentActivity() {

    companion object {
        /**
         * These keys are shared by start and onCreate, so renaming one side breaks the lookup.
         */
        private const val ARTICLE_TITLE = "article_title"
        private const val ARTICLE_URL = "article_url"

        fun start(context: Context, url: String, title: String) {
            val starter = Intent(context, FirstStyleArticleWebActivity::class.java).apply {
                putExtra(ARTICLE_URL, url)
                putExtra(ARTICLE_TITLE, title)
            }
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            StatusBarColor(Color.White)
            // remember reads the extra once per composition, and a missing extra gives an empty
            // string instead of null.
            val title = remember { intent?.getStringExtra(ARTICLE_TITLE) ?: "" }
            val articleUrl = remember { intent?.getStringExtra(ARTICLE_URL) ?: "" }
            // The trailing lambda lets WebPage end the activity, for example on back.
            WebPage(title, articleUrl) {
                finish()
            }
        }
    }
}
