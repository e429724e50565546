package com.sy.module_image_matting_hmy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.elrovel.xinag.AppRule
import com.elrovel.xinag.AppRule.Companion.toastText
import com.elrovel.xinag.AppRule.Companion.waitFor
import com.sy.module_image_matting_hmy.avatarcartoon.AvatarCartoonEditActivity
import com.sy.module_image_matting_hmy.dialog.ShowThumbDialog
import com.sy.module_image_matting_hmy.facevivid.FaceVividTipActivity
import com.sy.module_image_matting_hmy.paintclear.PaintClearEditActivity
import com.sy.module_image_matting_hmy.stylemove.StyleMoveEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AiToolsTest {

    @get:Rule
    val app = AppRule()

    private val context get() = RuntimeEnvironment.getApplication()

    private fun picture(color: Int): Uri {
        val file = File(context.cacheDir, "face.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Opens the intro page of a tool as the tabs do, and picks a photo on it. */
    private fun introAndPick(funType: Int, color: Int = Color.rgb(100, 150, 200)): FaceVividTipActivity {
        ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").withInt("FUN_TYPE", funType).navigation()
        val intro = Robolectric.buildActivity(FaceVividTipActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        intro.requireViewById<View>(R.id.btnNext).performClick()
        val pick = shadowOf(intro).nextStartedActivityForResult
        shadowOf(intro).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture(color)))
        return intro
    }

    @Test
    fun routedToolsOpenTheirScreensWithThePhoto() {
        mapOf(4 to PaintClearEditActivity::class.java, 19 to StyleMoveEditActivity::class.java, 21 to AvatarCartoonEditActivity::class.java)
            .forEach { (type, screen) ->
                introAndPick(type)
                val next = shadowOf(context).nextStartedActivity
                assertEquals("FUN_TYPE $type", screen.name, next.component!!.className)
                assertTrue(next.getStringExtra("IMG_URI")!!.startsWith("file:"))
            }
    }

    @Test
    fun processedToolsShowTheirResultAndConfirmGoesToTheShareScreen() {
        // The stub service's rules on a red of 100: comic 4 levels, repair gamma 0.8, sharpen contrast 1.3, beautify +20 %.
        val expected = mapOf(20 to 85, 7 to 120, 22 to 92, 23 to 131)
        expected.forEach { (type, red) ->
            introAndPick(type, Color.rgb(100, 150, 200))
            waitFor("the result of $type") { ShadowDialog.getLatestDialog() is ShowThumbDialog && ShadowDialog.getLatestDialog().isShowing }
            val dialog = ShadowDialog.getLatestDialog() as ShowThumbDialog
            val result = BitmapFactory.decodeFile(dialog.imgPath)
            assertEquals("FUN_TYPE $type", red.toFloat(), Color.red(result.getPixel(4, 4)).toFloat(), 3f)
            dialog.requireViewById<View>(R.id.btnShow).performClick()
            val share = shadowOf(context).nextStartedActivity
            assertEquals(ShareActivity::class.java.name, share.component!!.className)
            assertEquals(dialog.imgPath, share.getStringExtra("IMG_CACHE_PATH"))
            assertEquals(type, share.getIntExtra("FUN_TYPE", -1))
        }
    }

    @Test
    fun anUnknownToolIsRefused() {
        ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").navigation()
        Robolectric.buildActivity(FaceVividTipActivity::class.java, shadowOf(context).nextStartedActivity).setup()
        assertEquals("请检查功能参数", toastText())
    }
}
