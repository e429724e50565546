/*
 * Compose pieces for the web screens. One sets the hosting activity's status bar colour. The other
 * lays a 48 dp row, holding a back label and the title, over a full-size WebView. AndroidView's
 * factory builds that WebView and loads the url, so the page loads only when the view is first
 * created.
 */
package com.zenvalix.module_article_video_first_style.ui.web

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

/** Colours the status bar of the screen that shows this. */
@Composable
fun StatusBarColor(color: Color) {
    // The cast throws a ClassCastException when LocalContext is not an Activity.
    val activity = LocalContext.current as Activity
    // SideEffect runs after every successful composition, so the colour is set again each time
    // this recomposes.
    SideEffect { activity.window.statusBarColor = color.toArgb() }
}

/** A title bar with back over a web view of [url]. */
@Composable
fun WebPage(title: String, url: String, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().height(48.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("返回", Modifier.clickable(onClick = onBack).padding(horizontal = 16.dp))
            Text(title, fontSize = 17.sp)
        }
        AndroidView(
            factory = { context -> WebView(context).apply { webViewClient = WebViewClient(); loadUrl(url) } },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
