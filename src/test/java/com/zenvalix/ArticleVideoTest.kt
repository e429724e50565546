package com.zenvalix

import android.content.Intent
import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class ArticleVideoTest {

    @get:Rule
    val app = AppRule()

    private val context get() = RuntimeEnvironment.getApplication()
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun openTab(label: String) {
        val bar = main.requireViewById<android.view.ViewGroup>(R.id.llTabs)
        (0 until bar.childCount).map { bar.getChildAt(it) as android.widget.TextView }.first { it.text == label }.performClick()
    }

    private fun visibleList(): RecyclerView = main.supportFragmentManager.fragments.first { it.isVisible }
        .childFragmentManager.fragments.single().requireView() as RecyclerView

    @Test
    fun homeShowsItsEntriesAndVideosAndTheGateRefusesUnpaid() {
        openTab("首页")
        waitFor("the home videos") { shownTexts(main.window.decorView).containsAll(listOf("三分钟学会人像修图", "手机拍出电影感")) }
        assertTrue(shownTexts(main.window.decorView).containsAll(listOf("智能抠图", "一键拼图", "消除画笔", "照片漫化")))

        val videos = visibleList()
        videos.getChildAt(0).performClick()
        assertEquals("开通会员后即可使用", toastText())
        assertNull(shadowOf(context).nextStartedActivity)

        SwitchKeyUtils.setPayStatus(true)
        videos.getChildAt(0).performClick()
        val playlist = shadowOf(context).nextStartedActivity
        assertEquals(FirstStyleVideoSingleActivity::class.java.name, playlist.component!!.className)
        assertEquals("pl_portrait", playlist.getStringExtra(FirstStyleVideoSingleActivity.PID))

        main.requireViewById<View>(R.id.iv3).performClick()
        val intro = shadowOf(context).nextStartedActivity
        assertEquals(FaceVividTipActivity::class.java.name, intro.component!!.className)
        assertEquals(4, intro.getIntExtra("FUN_TYPE", -1))
        main.requireViewById<View>(R.id.iv1).performClick()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun mhShowsItsEntriesAndTheSecondStyleVideos() {
        openTab("美化")
        waitFor("the mh videos") { shownTexts(main.window.decorView).containsAll(listOf("风格迁移入门", "卡通头像制作", "一键美化技巧")) }
        mapOf(R.id.ivFgqy to 19, R.id.ivKttx to 21, R.id.ivYjmh to 23, R.id.ivYjqx to 22).forEach { (id, type) ->
            main.requireViewById<View>(id).performClick()
            assertEquals(type, shadowOf(context).nextStartedActivity.getIntExtra("FUN_TYPE", -1))
        }
        SwitchKeyUtils.setPayStatus(true)
        visibleList().getChildAt(1).performClick()
        assertEquals("pl_avatar", shadowOf(context).nextStartedActivity.getStringExtra(FirstStyleVideoSingleActivity.PID))
    }

    @Test
    fun articleListOpensTheArticlePageWhenPaid() {
        SwitchKeyUtils.setPayStatus(true)
        val intent = Intent(context, FirstStyleArticleListActivity::class.java).putExtra("title", "攻略").putExtra("category", "288")
        val list = Robolectric.buildActivity(FirstStyleArticleListActivity::class.java, intent).setup().get()
        waitFor("the articles") { shownTexts(list.window.decorView).containsAll(listOf("攻略", "滤镜使用指南", "夜景拍摄要点")) }
        list.requireViewById<RecyclerView>(com.zenvalix.module_article_video_first_style.R.id.articleList).getChildAt(1).performClick()
        val page = shadowOf(list).nextStartedActivity ?: shadowOf(context).nextStartedActivity
        assertEquals(FirstStyleArticleWebActivity::class.java.name, page.component!!.className)
        Robolectric.buildActivity(FirstStyleArticleWebActivity::class.java, page).setup()
    }

    @Test
    fun anEmptyCategoryShowsNoVideos() {
        val intent = Intent(context, com.zenvalix.module_article_video_first_style.ui.video.FirstStyleVideoListActivity::class.java)
            .putExtra("title", "空").putExtra("category_id", "none")
        val list = Robolectric.buildActivity(com.zenvalix.module_article_video_first_style.ui.video.FirstStyleVideoListActivity::class.java, intent).setup().get()
        val videos = list.requireViewById<RecyclerView>(com.zenvalix.module_article_video_first_style.R.id.videoList)
        waitFor("the empty list") { videos.adapter != null }
        assertEquals(0, videos.adapter!!.itemCount)
    }
}


@RunWith(RobolectricTestRunner::class)
class CollagePickerTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun homeCollageEntryOpensThePickerWithTheServersTemplates() {
        val context = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.requireViewById<View>(R.id.iv2).performClick()
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(com.sy.module_onekey_puzzle_hmy.MaterialActivity::class.java.name, intent.component!!.className)
        val picker = Robolectric.buildActivity(com.sy.module_onekey_puzzle_hmy.MaterialActivity::class.java, intent).setup().get()
        waitFor("the templates") { shownTexts(picker.window.decorView).containsAll(listOf("双图拼接", "三图拼接", "清新双拼", "旅行日记")) }
    }
}
