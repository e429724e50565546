/*
 * Robolectric tests for the home and beautify tabs, the pay gate on videos, the article list and
 * its web page, lists restored after recreate, and an empty video category. A second class checks
 * the collage entry. composeTexts walks the view tree, forces a measure and layout on each Compose
 * root and collects its Text semantics. find returns the first view of a type in depth-first
 * order. visibleList returns the root view of the only child fragment of the visible tab. The pay
 * status set through SwitchKeyUtils decides whether a video tap starts the player or only shows a
 * toast.
 */
package com.zenvalix

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.xinag.AppRule
import com.elrovel.xinag.AppRule.Companion.shownTexts
import com.elrovel.xinag.AppRule.Companion.toastText
import com.elrovel.xinag.AppRule.Companion.waitFor
import com.sy.module_image_matting_hmy.facevivid.FaceVividTipActivity
import com.sy.module_image_matting_hmy.matting.ImageMattingActivity
import com.zaltabex.libbasecoreui.baseswitch.SwitchKeyUtils
import com.zaltabex.module_host.MainActivity
import com.zaltabex.module_host.R
import com.zenvalix.module_article_video_first_style.ui.article.FirstStyleArticleListActivity
import com.zenvalix.module_article_video_first_style.ui.video.FirstStyleVideoSingleActivity
import com.zenvalix.module_article_video_first_style.ui.web.FirstStyleArticleWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ArticleVideoTest {

    @get:Rule
    val app = AppRule()

    /**
     * A getter, so each access returns the application of the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun openTab(label: String) {
        val bar = main.requireViewById<android.view.ViewGroup>(R.id.llTabs)
        (0 until bar.childCount).map { bar.getChildAt(it) as android.widget.TextView }.first { it.text == label }.performClick()
    }

    /** The texts that a Compose screen shows, laid out as its next frame would (no frames are drawn here). */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun composeTexts(view: View): List<String> = when (view) {
        is ViewRootForTest -> view.apply { measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The view itself is checked before its children, so a matching parent is returned ahead of
     * any match inside it.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * single() fails unless the visible tab holds exactly one child fragment.
     */
    private fun visibleList(): RecyclerView = main.supportFragmentManager.fragments.first { it.isVisible }
        .childFragmentManager.fragments.single().requireView() as RecyclerView

    @Test
    fun homeShowsItsEntriesAndVideosAndTheGateRefusesUnpaid() {
        openTab("首页")
        // The video titles come from the list, so the test waits for them.
        waitFor("the home videos") { shownTexts(main.window.decorView).containsAll(listOf("三分钟学会人像修图", "手机拍出电影感")) }
        assertTrue(shownTexts(main.window.decorView).containsAll(listOf("智能抠图", "一键拼图", "消除画笔", "照片漫化")))

        val videos = visibleList()
        videos.getChildAt(0).performClick()
        assertEquals("开通会员后即可使用", toastText())
        // Unpaid, a video tap only shows the toast and starts nothing.
        assertNull(shadowOf(context).nextStartedActivity)

        // Once paid, the same tap opens the player for the first playlist.
        SwitchKeyUtils.setPayStatus(true)
        videos.getChildAt(0).performClick()
        val playlist = shadowOf(context).nextStartedActivity
        assertEquals(FirstStyleVideoSingleActivity::class.java.name, playlist.component!!.className)
        assertEquals("pl_portrait", playlist.getStringExtra(FirstStyleVideoSingleActivity.PID))

        main.requireViewById<View>(R.id.iv3).performClick()
        val intro = shadowOf(context).nextStartedActivity
        assertEquals(FaceVividTipActivity::class.java.name, intro.component!!.className)
        // The iv3 entry opens the tip screen with function type 4.
        assertEquals(4, intro.getIntExtra("FUN_TYPE", -1))
        main.requireViewById<View>(R.id.iv1).performClick()
        // The iv1 entry asks the system for content to pick.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun mhShowsItsEntriesAndTheSecondStyleVideos() {
        openTab("美化")
        waitFor("the mh videos") { shownTexts(main.window.decorView).containsAll(listOf("风格迁移入门", "卡通头像制作", "一键美化技巧")) }
        // Each beautify entry opens the tip screen with its own function type.
        mapOf(R.id.ivFgqy to 19, R.id.ivKttx to 21, R.id.ivYjmh to 23, R.id.ivYjqx to 22).forEach { (id, type) ->
            main.requireViewById<View>(id).performClick()
            assertEquals(type, shadowOf(context).nextStartedActivity.getIntExtra("FUN_TYPE", -1))
        }
        SwitchKeyUtils.setPayStatus(true)
        // The second video of the beautify list is the avatar playlist.
        visibleList().getChildAt(1).performClick()
        assertEquals("pl_avatar", shadowOf(context).nextStartedActivity.getStringExtra(FirstStyleVideoSingleActivity.PID))
        // Each playlist of the list shows its videos.
        for (i in 0 until 3) {
            // Each tap comes 600 ms of fake clock after the previous one.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
            visibleList().getChildAt(i).performClick()
            val playlist = Robolectric.buildActivity(FirstStyleVideoSingleActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
            // More than one text means the playlist screen has shown its videos, not just a title.
            waitFor("the videos of playlist $i") { composeTexts(playlist.window.decorView).size > 1 }
        }
    }

    @Test
    fun articleListOpensTheArticlePageWhenPaid() {
        SwitchKeyUtils.setPayStatus(true)
        // The category id is passed as a string.
        val intent = Intent(context, FirstStyleArticleListActivity::class.java).putExtra("title", "攻略").putExtra("category", "288")
        val list = Robolectric.buildActivity(FirstStyleArticleListActivity::class.java, intent).setup().get()
        waitFor("the articles") { shownTexts(list.window.decorView).containsAll(listOf("攻略", "滤镜使用指南", "夜景拍摄要点")) }
        val articles = list.requireViewById<RecyclerView>(com.zenvalix.module_article_video_first_style.R.id.articleList)
        // The white titles read on the list's ground.
        val title = find(articles, android.widget.TextView::class.java)!!
        // 4.5 is the minimum WCAG contrast for normal text. The first text view found is a title,
        // and the list's background must be a plain colour.
        assertTrue(ColorUtils.calculateContrast(title.currentTextColor, (articles.background as ColorDrawable).color) > 4.5)
        articles.getChildAt(1).performClick()
        // The page may be started from the list activity or from the application, so both queues
        // are checked.
        val page = shadowOf(list).nextStartedActivity ?: shadowOf(context).nextStartedActivity
        assertEquals(FirstStyleArticleWebActivity::class.java.name, page.component!!.className)
        val web = Robolectric.buildActivity(FirstStyleArticleWebActivity::class.java, page).setup().get()
        // The shadow WebView records the last URL it was asked to load. The page is read from that
        // URL.
        val url = shadowOf(find(web.window.decorView, WebView::class.java)!!).lastLoadedUrl
        val html = java.net.URL(url).readText()
        assertTrue(html.contains("夜景拍摄要点") && html.contains("稳住手机"))
    }

    @Test
    fun theListsComeBackWhenTheirScreenIsMadeAgain() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val bar = home.get().requireViewById<android.view.ViewGroup>(R.id.llTabs)
        (0 until bar.childCount).map { bar.getChildAt(it) as android.widget.TextView }.first { it.text == "首页" }.performClick()
        waitFor("the home videos") { shownTexts(home.get().window.decorView).contains("手机拍出电影感") }
        // recreate tears the activity down and builds it again, and the home videos must show once
        // more.
        home.recreate()
        waitFor("the home videos again") { shownTexts(home.get().window.decorView).contains("手机拍出电影感") }

        val intent = Intent(context, FirstStyleArticleListActivity::class.java).putExtra("title", "攻略").putExtra("category", "288")
        val articles = Robolectric.buildActivity(FirstStyleArticleListActivity::class.java, intent).setup()
        // commitNow adds the fragment at once, so it exists before the recreate that follows.
        articles.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.zenvalix.module_article_video_first_style.ui.article.FirstStyleArticleListFragment("288")).commitNow()
        // After the recreate exactly one list fragment must exist, restored by the fragment
        // manager and not added a second time.
        val again = articles.recreate().get().supportFragmentManager.fragments
            .filterIsInstance<com.zenvalix.module_article_video_first_style.ui.article.FirstStyleArticleListFragment>().single()
        waitFor("the articles again") { shownTexts(again.requireView()).contains("夜景拍摄要点") }
    }

    @Test
    fun anEmptyCategoryShowsNoVideos() {
        val intent = Intent(context, com.zenvalix.module_article_video_first_style.ui.video.FirstStyleVideoListActivity::class.java)
            .putExtra("title", "空").putExtra("category_id", "none")
        val list = Robolectric.buildActivity(com.zenvalix.module_article_video_first_style.ui.video.FirstStyleVideoListActivity::class.java, intent).setup().get()
        val videos = list.requireViewById<RecyclerView>(com.zenvalix.module_article_video_first_style.R.id.videoList)
        // The adapter is set once loading ends, and an unknown category leaves it empty.
        waitFor("the empty list") { videos.adapter != null }
        assertEquals(0, videos.adapter!!.itemCount)
    }
}


/**
 * Checks that the home collage entry opens the picker and that the picker shows its template
 * names.
 */
@RunWith(RobolectricTestRunner::class)
class CollagePickerTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun homeCollageEntryOpensThePickerWithTheServersTemplates() {
        val context = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The iv2 entry starts the collage picker from the application context.
        main.requireViewById<View>(R.id.iv2).performClick()
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(com.sy.module_onekey_puzzle_hmy.MaterialActivity::class.java.name, intent.component!!.className)
        val picker = Robolectric.buildActivity(com.sy.module_onekey_puzzle_hmy.MaterialActivity::class.java, intent).setup().get()
        // The template names arrive after loading, so the test waits for all four of them.
        waitFor("the templates") { shownTexts(picker.window.decorView).containsAll(listOf("双图拼接", "三图拼接", "清新双拼", "旅行日记")) }
    }
}
