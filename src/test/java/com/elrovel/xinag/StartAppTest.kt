/*
 * Starts the launcher MainActivity under Robolectric with a back camera added. It prints the shown
 * texts and saves a PNG of the decor view. It then checks the home tabs, the AppConfigInfo values
 * against BuildConfig, and the privacy and sign-out values left in MMKV.
 */
package com.elrovel.xinag

import androidx.core.view.drawToBitmap
import com.zaltabex.libbasecoreui.constants.AppConfigInfo
import com.zaltabex.lutfilter.CameraTestDevice
import com.zaltabex.libbasecoreui.utils.MmkvUtils
import com.zaltabex.module_host.MainActivity
import com.zaltabex.moduledev.BuildConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The app's start (README): MyApplication starts, the launcher activity opens, and what it shows
 * is printed and drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun start() {
        CameraTestDevice.addBackCamera()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what setup posted to the main looper, so the first screen is complete before its
        // texts are read.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        val texts = AppRule.shownTexts(root)
        println("== ${activity.javaClass.name} shows:")
        texts.forEach { println("  $it") }
        val png = File("target/start.png")
        // drawToBitmap needs a laid-out view. outputStream throws FileNotFoundException if the
        // target folder does not exist.
        png.outputStream().use { root.drawToBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${png.absolutePath}")

        assertTrue(texts.containsAll(listOf("发现", "我的")))
        assertEquals(BuildConfig.APP_NAME, AppConfigInfo.APP_NAME)
        assertEquals(BuildConfig.COMPANY_NAME, AppConfigInfo.APP_COMPANY)
        assertEquals(BuildConfig.HTTP_HOST, AppConfigInfo.HTTP_HOST)
        assertEquals(BuildConfig.VERSION_CODE, AppConfigInfo.VERSION_CODE)
        // A missing entry gives the default, which is not a JSON object, so parsing it fails the
        // check.
        val privacy = JSONObject(MmkvUtils.get("WEB_PRIVACY_DATA", ""))
        assertEquals(8, privacy.getJSONArray("permissionDescription").length())
        assertEquals(0, privacy.getJSONArray("policyList").length())
        assertTrue(MmkvUtils.get("LOGIN_OUT", false))
    }

}
