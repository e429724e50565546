/*
 * Drives the image tools end to end under Robolectric, against the stub server that AppRule
 * starts. AiToolsTest opens a tool's intro through ARouter and answers its picker with a generated
 * one-colour PNG. It then follows either the next started activity or the result dialog.
 * AiToolEditorsTest, StyleMoveTest and StyleTemplateTest open editors directly and wait on
 * PhotoEditView.currentBitmap. BrushToolsTest drives a detached BrushImageView. Results arrive
 * from other threads, so checks poll with waitFor. Each nextStartedActivity call pops a queued
 * start, so the order of those calls matters.
 */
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

    /**
     * A getter, so each use reads the current test's application, which Robolectric replaces
     * between tests.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Every call rewrites the same face.png, so a later pick replaces the earlier picture under
     * the same URI.
     */
    private fun picture(color: Int): Uri {
        val file = File(context.cacheDir, "face.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Opens the intro page of a tool as the tabs do, and picks a photo on it. */
    private fun introAndPick(funType: Int, color: Int = Color.rgb(100, 150, 200)): FaceVividTipActivity {
        // ARouter starts the intro from its static context, which AppRule points at the
        // application. The started intent is therefore queued on the application's shadow, not on
        // an activity's.
        ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").withInt("FUN_TYPE", funType).navigation()
        val intro = Robolectric.buildActivity(FaceVividTipActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        intro.requireViewById<View>(R.id.btnNext).performClick()
        val pick = shadowOf(intro).nextStartedActivityForResult
        // Delivers the generated file as a RESULT_OK answer to the intro's picker request.
        shadowOf(intro).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture(color)))
        return intro
    }

    @Test
    fun routedToolsOpenTheirScreensWithThePhoto() {
        // FUN_TYPE 4, 19 and 21 hand the photo to their own editors rather than showing a result
        // dialog.
        mapOf(4 to PaintClearEditActivity::class.java, 19 to StyleMoveEditActivity::class.java, 21 to AvatarCartoonEditActivity::class.java)
            .forEach { (type, screen) ->
                val intro = introAndPick(type)
                val next = shadowOf(context).nextStartedActivity
                assertEquals("FUN_TYPE $type", screen.name, next.component!!.className)
                // The intro stays open after routing, and its bar's left button must finish it.
                intro.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvBarLeft).performClick()
                assertTrue(intro.isFinishing)
                // The picked picture is passed on as a file: URI string.
                assertTrue(next.getStringExtra("IMG_URI")!!.startsWith("file:"))
            }
    }

    @Test
    fun processedToolsShowTheirResultAndConfirmGoesToTheShareScreen() {
        // The stub service's rules on a red of 100: comic 4 levels, repair gamma 0.8, sharpen contrast 1.3, beautify +20 %.
        val expected = mapOf(20 to 85, 7 to 120, 22 to 92, 23 to 131)
        expected.forEach { (type, red) ->
            introAndPick(type, Color.rgb(100, 150, 200))
            // The dialog appears only after the stub's answer comes back from another thread, so
            // the check polls rather than idling once.
            waitFor("the result of $type") { ShadowDialog.getLatestDialog() is ShowThumbDialog && ShadowDialog.getLatestDialog().isShowing }
            val dialog = ShadowDialog.getLatestDialog() as ShowThumbDialog
            val result = BitmapFactory.decodeFile(dialog.imgPath)
            // The delta of 3 accepts a red up to 3 either way, so 82 to 88 passes for type 20.
            assertEquals("FUN_TYPE $type", red.toFloat(), Color.red(result.getPixel(4, 4)).toFloat(), 3f)
            // Confirming on the dialog opens ShareActivity with the cached result path, the same
            // FUN_TYPE and a non-empty picture URI.
            dialog.requireViewById<View>(R.id.btnShow).performClick()
            val share = shadowOf(context).nextStartedActivity
            assertEquals(ShareActivity::class.java.name, share.component!!.className)
            assertEquals(dialog.imgPath, share.getStringExtra("IMG_CACHE_PATH"))
            assertEquals(type, share.getIntExtra("FUN_TYPE", -1))
            assertTrue(share.getStringExtra("IMG_URI")!!.isNotEmpty())
        }
    }

    @Test
    fun backOnTheResultAsksOnceWhetherToLeave() {
        introAndPick(20)
        waitFor("the result") { ShadowDialog.getLatestDialog() is ShowThumbDialog && ShadowDialog.getLatestDialog().isShowing }
        val result = ShadowDialog.getLatestDialog()
        // Both the down and the up of back are sent, as in a real key press. The count covers
        // every dialog shown in the test, so a second leave prompt would make it 2.
        result.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        result.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is com.zaltabex.libbasecoreui.dialog.CommonTipsDialog })
    }

    @Test
    fun anUnknownToolIsRefused() {
        // The route carries no FUN_TYPE, so the intro refuses it with the toast read through
        // toastText.
        ARouter.getInstance().build("/imagematting/route/ACTIVITY_FACE_VIVID_TIP").navigation()
        Robolectric.buildActivity(FaceVividTipActivity::class.java, shadowOf(context).nextStartedActivity).setup()
        assertEquals("请检查功能参数", toastText())
    }
}

@RunWith(RobolectricTestRunner::class)
class AiToolEditorsTest {

    @get:Rule
    val app = AppRule()

    private val context get() = RuntimeEnvironment.getApplication()

    /** A 40x40 picture of the fill colour with a red square in its middle. */
    private fun picture(fill: Int = Color.WHITE): String {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(fill) }
        // The square covers pixels 15 to 24 on each axis, so (16, 16) and (20, 20) are inside it
        // and (2, 2) is fill.
        for (x in 15 until 25) for (y in 15 until 25) bitmap.setPixel(x, y, Color.RED)
        // Each call overwrites tool.png, so the draft test's second picture reuses the first one's
        // path.
        val file = File(context.cacheDir, "tool.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return Uri.fromFile(file).toString()
    }

    private fun Activity.photo() = requireViewById<com.sy.module_image_matting_hmy.customview.PhotoEditView>(R.id.photoEditView)

    /**
     * Maps a point on the 40x40 source grid to the shown bitmap's size, so checks hold after
     * scaling. For example, (20, 20) on an 80x60 bitmap reads pixel (40, 30).
     */
    private fun Bitmap.at(x: Int, y: Int) = getPixel(x * width / 40, y * height / 40)

    private fun openBrush(): PaintClearEditActivity {
        val intent = Intent(context, PaintClearEditActivity::class.java).putExtra("IMG_URI", picture())
        val brush = Robolectric.buildActivity(PaintClearEditActivity::class.java, intent).setup().get()
        // currentBitmap stays null until the picture has loaded, so the test polls before touching
        // the editor.
        waitFor("the picture") { brush.photo().currentBitmap != null }
        return brush
    }

    @Test
    fun eachBrushToolErasesWhatItMarks() {
        val brush = openBrush()
        val tools = brush.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rclFunc)
        val layer = brush.requireViewById<com.sy.module_image_matting_hmy.customview.BrushImageView>(R.id.brushImageView)
        // getChildAt indexes laid-out rows, which match adapter positions only while the list is
        // not scrolled.
        tools.getChildAt(2).performClick()
        val x = layer.width / 2f
        val y = layer.height / 2f
        // The square runs a fifth of the width either side of centre. On a 400-wide layer, x is
        // 200, half is 80, and the corners sit at 120 and 280.
        val half = layer.width / 5f
        val corners = listOf(x - half to y - half, x + half to y - half, x + half to y + half, x - half to y + half)
        // The layer takes touches once it has the picture.
        waitFor("the brush layer") {
            // dispatchTouchEvent returns false until the layer takes the DOWN, so the DOWN is
            // retried until it is accepted.
            layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, corners[0].first, corners[0].second, 0))
        }
        // The MOVEs visit the other three corners at 10, 20 and 30 ms. The UP at 50 ms lands on
        // the last corner.
        corners.drop(1).forEachIndexed { i, (cx, cy) ->
            layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 10L + 10, android.view.MotionEvent.ACTION_MOVE, cx, cy, 0))
        }
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x - half, y + half, 0))
        waitFor("the erased square") { brush.photo().currentBitmap!!.at(20, 20) == Color.WHITE }
        // (16, 16) is near the red square's corner, so this checks that the whole square went, not
        // only its middle.
        assertEquals(Color.WHITE, brush.photo().currentBitmap!!.at(16, 16))
        brush.requireViewById<View>(R.id.btnExport).performClick()
        val share = shadowOf(context).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        // EditImageData is shared static state that AppRule clears after each test, so this path
        // comes from this test's export.
        assertEquals(com.sy.module_image_matting_hmy.entity.EditImageData.imagePath, share.getStringExtra("IMG_CACHE_PATH"))
        assertEquals(brush.intent.getStringExtra("IMG_URI"), share.getStringExtra("IMG_URI"))
    }

    @Test
    fun aDraftIsSavedAndASecondSaveReplacesIt() {
        val brush = openBrush()
        // Back asks through CommonTipsDialog. Confirming saves a draft and finishes the editor,
        // which is why the test waits on isFinishing.
        brush.onBackPressed()
        val ask = ShadowDialog.getLatestDialog() as com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
        ask.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvTipsConfirm).performClick()
        waitFor("the draft") { brush.isFinishing }
        val db = com.ixlevel.lib_aixiutudata.database.RoomDataBaseUtil.getInstance().openHelper.readableDatabase
        // Runs a fresh query on every call, so it sees rows written after an earlier read.
        fun drafts() = db.query("SELECT id, categoryId, cover FROM DraftEntity").use { c ->
            generateSequence { if (c.moveToNext()) Triple(c.getInt(0), c.getInt(1), c.getString(2)) else null }.toList()
        }
        val first = drafts().single()
        // 4 matches the FUN_TYPE that the routing test sends to PaintClearEditActivity.
        assertEquals(4, first.second)
        assertTrue(File(first.third).exists())

        // The entity is rebuilt with the stored id and cover. Saving from it must therefore update
        // that row rather than add a new one.
        val draft = com.ixlevel.lib_aixiutudata.draft.DraftEntity(first.first, "", 0, first.third, 4, com.blankj.utilcode.util.GsonUtils.toJson(
            com.sy.module_image_matting_hmy.entity.DraftInfo(picture(), "", false)))
        val again = Intent(context, PaintClearEditActivity::class.java).putExtra("FROM_DRAFT", true).putExtra("DRAFT_DATA", draft)
        val reopened = Robolectric.buildActivity(PaintClearEditActivity::class.java, again).setup().get()
        waitFor("the draft's picture") { reopened.photo().currentBitmap != null }
        reopened.onBackPressed()
        (ShadowDialog.getLatestDialog() as com.zaltabex.libbasecoreui.dialog.CommonTipsDialog)
            .requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvTipsConfirm).performClick()
        waitFor("the second save") { reopened.isFinishing }
        // single() fails on zero rows or on two, so this checks both that one row remains and that
        // it kept the first id.
        assertEquals(first.first, drafts().single().first)
    }

    @Test
    fun anAvatarStyleFromTheServerIsApplied() {
        val intent = Intent(context, AvatarCartoonEditActivity::class.java).putExtra("IMG_URI", picture(Color.rgb(100, 100, 100)))
        val avatar = Robolectric.buildActivity(AvatarCartoonEditActivity::class.java, intent).setup().get()
        val styles = avatar.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rclSucai)
        // Polls for both the three style rows from the stub and the loaded picture, because either
        // may arrive first.
        waitFor("the styles") { styles.childCount == 3 && avatar.photo().currentBitmap != null }
        styles.getChildAt(1).performClick()
        // Style 1 of the stub service keeps three levels a channel: a gray of 100 becomes 127.
        waitFor("the avatar") { avatar.photo().currentBitmap!!.at(2, 2) == Color.rgb(127, 127, 127) }
        assertTrue(avatar.requireViewById<View>(R.id.btnExport).isEnabled)
        assertTrue(!avatar.requireViewById<View>(R.id.ivAlbum).isShown)
        avatar.requireViewById<View>(R.id.btnExport).performClick()
        // The next screen gets the original picture URI, not a path to the styled copy.
        assertEquals(intent.getStringExtra("IMG_URI"), shadowOf(context).nextStartedActivity.getStringExtra("IMG_URI"))
    }
}

@RunWith(RobolectricTestRunner::class)
class StyleMoveTest {

    @get:Rule
    val app = AppRule()

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Name and size are parameters here, so the 90x90 style photo and the 40x30 picture differ in
     * shape.
     */
    private fun picture(name: String, color: Int, width: Int, height: Int): Uri {
        val file = File(context.cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun anOwnStylePhotoIsCroppedToThePictureAndGivesItsColours() {
        val intent = Intent(context, StyleMoveEditActivity::class.java).putExtra("IMG_URI", picture("p.png", Color.WHITE, 40, 30).toString())
        val style = Robolectric.buildActivity(StyleMoveEditActivity::class.java, intent).setup().get()
        val photo = style.requireViewById<com.sy.module_image_matting_hmy.customview.PhotoEditView>(R.id.photoEditView)
        waitFor("the picture") { photo.currentBitmap != null }

        style.requireViewById<View>(R.id.ivAlbum).performClick()
        val pick = shadowOf(style).nextStartedActivityForResult
        shadowOf(style).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture("s.png", Color.rgb(0, 0, 200), 90, 90)))
        // The picked style photo goes first to CropImageActivity, which is started from the
        // application context.
        val cropIntent = shadowOf(context).nextStartedActivity
        assertEquals(com.sy.module_image_matting_hmy.stylemove.CropImageActivity::class.java.name, cropIntent.component!!.className)
        // The first crop screen is only left through its back button and must simply finish. The
        // same intent then builds a second screen to confirm the crop.
        val leave = Robolectric.buildActivity(com.sy.module_image_matting_hmy.stylemove.CropImageActivity::class.java, cropIntent).setup().get()
        leave.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvBarLeft).performClick()
        assertTrue(leave.isFinishing)
        val crop = Robolectric.buildActivity(com.sy.module_image_matting_hmy.stylemove.CropImageActivity::class.java, cropIntent).setup().get()
        crop.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvBarRightText).performClick()
        waitFor("the crop") { crop.isFinishing }

        // The style photo is all blue: the white picture takes its colour.
        waitFor("the styled picture") { photo.currentBitmap!!.getPixel(2, 2) == Color.rgb(0, 0, 200) }
        // The styled result keeps the picture's width of 40, not the style photo's 90.
        assertEquals(40, photo.currentBitmap!!.width)

        style.requireViewById<View>(R.id.btnExport).performClick()
        val export = shadowOf(context).nextStartedActivity
        assertEquals(intent.getStringExtra("IMG_URI"), export.getStringExtra("IMG_URI"))
        val share = Robolectric.buildActivity(ShareActivity::class.java, export).setup().get()
        // The share screen shows the tool title 风格迁移 for the FUN_TYPE it was given.
        assertTrue(AppRule.shownTexts(share.window.decorView).contains("风格迁移"))
    }
}

@RunWith(RobolectricTestRunner::class)
class StyleTemplateTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun aServerStyleIsDownloadedUnpackedCroppedAndApplied() {
        val context = RuntimeEnvironment.getApplication()
        // Binds the in-process FileDownloader service before the styles are shown, because picking
        // a server style downloads it.
        AppRule.bindFileDownloader()
        val file = File(context.cacheDir, "p.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(context, StyleMoveEditActivity::class.java).putExtra("IMG_URI", Uri.fromFile(file).toString())
        val style = Robolectric.buildActivity(StyleMoveEditActivity::class.java, intent).setup().get()
        val list = style.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rclSucai)
        waitFor("the styles") { list.childCount == 2 }
        list.getChildAt(1).performClick()
        // The style is downloaded and unpacked before the crop screen opens, so the test polls for
        // that start.
        waitFor("the crop screen") { shadowOf(context).peekNextStartedActivity() != null }
        val crop = Robolectric.buildActivity(com.sy.module_image_matting_hmy.stylemove.CropImageActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        crop.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvBarRightText).performClick()
        val photo = style.requireViewById<com.sy.module_image_matting_hmy.customview.PhotoEditView>(R.id.photoEditView)
        // Style "海洋" is #2E86C1: the white picture takes that colour.
        waitFor("the styled picture") { photo.currentBitmap!!.getPixel(2, 2) == Color.rgb(0x2E, 0x86, 0xC1) }
    }
}

@RunWith(RobolectricTestRunner::class)
class BrushToolsTest {

    @get:Rule
    val app = AppRule()

    /** The mask each tool gives for the same gesture across a 100x100 picture shown at 200x200. */
    private fun mask(type: Int): Bitmap {
        val layer = com.sy.module_image_matting_hmy.customview.BrushImageView(RuntimeEnvironment.getApplication())
        layer.layout(0, 0, 200, 200)
        // The view is laid out at 200x200 and the picture is shown over the full rect, so each
        // view point maps to half its value. For example, view (160, 40) is picture (80, 20).
        layer.setEditBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), android.graphics.RectF(0f, 0f, 200f, 200f))
        layer.exchangeBrushType(type, 20)
        var mask: Bitmap? = null
        // The mask must arrive by the time the UP returns, since no main looper is idled here. A
        // null mask fails with the tool's type.
        layer.setOnBrushResultListener { mask = it }
        // In picture terms the gesture is (20, 20) to (80, 20) to (80, 80): along the top, then
        // down the right.
        val points = listOf(40f to 40f, 160f to 40f, 160f to 160f)
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) android.view.MotionEvent.ACTION_DOWN else android.view.MotionEvent.ACTION_MOVE
            layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 160f, 160f, 0))
        return mask ?: error("no mask for tool $type")
    }

    /**
     * A pixel counts as marked when its red is above 127.
     */
    private fun Bitmap.marked(x: Int, y: Int) = Color.red(getPixel(x, y)) > 127

    @Test
    fun eachToolMarksItsShape() {
        val smear = mask(1)
        // Tool 1 follows the stroke: (50, 20) lies on the top leg and (80, 50) on the right leg.
        assertTrue(smear.marked(50, 20) && smear.marked(80, 50))
        // (50, 60) is inside the turn and stays clear.
        assertTrue(!smear.marked(50, 60))
        val dot = mask(2)
        // Tool 2 marks only near the DOWN, which lands at picture (20, 20).
        assertTrue(dot.marked(20, 20) && !dot.marked(50, 20))
        val lasso = mask(3)
        // Tool 3 fills the triangle (20, 20), (80, 20), (80, 80). (60, 40) lies inside it and (30,
        // 70) outside. The mask keeps the picture's width of 100, not the view's 200.
        assertTrue(lasso.marked(60, 40) && !lasso.marked(30, 70))
        assertEquals(100, lasso.width)
    }
}
