/*
 * Robolectric tests for the main screen's tabs: the Mine tab's entries, the cache-clearing dialog
 * and the banner of the discover page. main is built once, on first use inside a test. openTab
 * taps a tab by its label and returns the fragment that became visible. tapOpens clicks an entry,
 * finds the intent it started on the activity's queue or the application's queue, and builds that
 * activity. Dialog tests take the latest dialog from ShadowDialog and advance the fake main-looper
 * clock to run timed work.
 */
package com.zaltabex.module_host

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elrovel.xinag.AppRule
import com.elrovel.xinag.AppRule.Companion.shownTexts
import com.elrovel.xinag.AppRule.Companion.toastText
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.ui.AboutUsActivity
import com.zaltabex.libbasecoreui.ui.CustomerServiceActivity
import com.zaltabex.libbasecoreui.ui.PrivacySettingActivity
import com.zaltabex.libbasecoreui.user.UserInfoUtils
import com.zaltabex.module_host.adapter.ImageAdapter
import com.zaltabex.module_host.fragment.FragmentPage3
import com.zaltabex.module_host.fragment.MineFragment
import com.zaltabex.module_user.activity.login.LoginActivity
import com.zaltabex.module_user.activity.userinfo.UserInfoActivity
import com.zaltabex.module_user.ui.helpcenter.HelpCenterActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    /**
     * lazy defers creation until a test first uses main, when the rule is already in force.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @get:Rule
    val app = AppRule()

    private fun openTab(label: String): Fragment {
        val bar = main.requireViewById<android.view.ViewGroup>(R.id.llTabs)
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == label }.performClick()
        // This assumes that only the chosen tab's fragment is visible.
        return main.supportFragmentManager.fragments.first { it.isVisible }
    }

    /** Taps a view of the Mine tab and starts the screen that it asks for. */
    private fun tapOpens(id: Int): Activity {
        main.requireViewById<android.view.View>(id).performClick()
        // Some entries start their screen from the application context and not from the activity,
        // so both queues are checked.
        val intent = shadowOf(main).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The screen class is loaded from the name in the intent, so whatever the entry asked for
        // is built and set up.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
    }

    @Test
    fun mineEntriesOpenTheirScreens() {
        assertTrue(openTab("我的") is MineFragment)
        assertTrue(tapOpens(R.id.tvLogin) is LoginActivity)
        // With the login flag set, the same entry opens the user info screen instead of login.
        UserInfoUtils.getInstance().isLogin = true
        assertTrue(tapOpens(R.id.tvLogin) is UserInfoActivity)

        val privacy = tapOpens(R.id.tvYs)
        assertTrue(privacy is PrivacySettingActivity)
        assertTrue(shownTexts(privacy.window.decorView).any { it.contains("获取相机拍照权限") })

        val about = tapOpens(R.id.tvAbout)
        assertTrue(about is AboutUsActivity)
        val aboutText = shownTexts(about.window.decorView).joinToString("\n")
        // The about page must show the app name, the version line and the studio name.
        assertTrue(aboutText.contains("无印相机") && aboutText.contains("版本号：1") && aboutText.contains("示例工作室"))

        assertTrue(tapOpens(R.id.tvFeedback) is HelpCenterActivity)
        assertTrue(tapOpens(R.id.tvKf) is CustomerServiceActivity)
    }

    @Test
    fun cleanCacheAsksThenReports() {
        openTab("我的")
        main.requireViewById<android.view.View>(R.id.tvClean).performClick()
        // Each tap opens a new dialog, so the latest one is the confirmation question.
        val ask = ShadowDialog.getLatestDialog() as CommonTipsDialog
        assertTrue(ask.isShowing)
        assertTrue(shownTexts(ask.window!!.decorView).contains("你确定要清除缓存吗？"))
        ask.requireViewById<TextView>(com.zaltabex.libbasecoreui.R.id.tvTipsCancel).performClick()
        assertFalse(ask.isShowing)
        // Cancelling neither clears the cache nor shows a toast.
        assertNull(toastText())

        // Storage is marked mounted, so externalCacheDir is not null.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // One file goes into each cache folder, so the test can check that both are emptied.
        val cached = listOf(main.cacheDir, main.externalCacheDir!!).map { java.io.File(it, "old.png").apply { writeText("x") } }
        main.requireViewById<android.view.View>(R.id.tvClean).performClick()
        val confirm = ShadowDialog.getLatestDialog() as CommonTipsDialog
        confirm.requireViewById<TextView>(com.zaltabex.libbasecoreui.R.id.tvTipsConfirm).performClick()
        assertFalse(confirm.isShowing)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // 1500 ms of fake clock ends the loading. The idle after it runs any work that this
        // posted.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper()
        assertFalse(loading.isShowing)
        assertEquals("清理成功", toastText())
        assertTrue(cached.none { it.exists() })
    }

    @Test
    fun page3ShowsTheBanner() {
        val page = openTab("发现")
        assertTrue(page is FragmentPage3)
        val banner = page.requireView().requireViewById<Banner<*, *>>(R.id.banner)
        val adapter = banner.adapter as ImageAdapter
        // The banner's adapter holds two real images, and banner_01 comes first.
        assertEquals(2, adapter.realCount)
        assertEquals(R.mipmap.banner_01, adapter.getData(0).resId)
        assertTrue(banner.isShown)
    }
}
