/*
 * Tests the cut-out editor ImageMattingActivity and the screens around it under Robolectric,
 * against AppRule's stub server. It covers the picker, smart cut-out with undo and redo, crop,
 * eraser and reset, batch cut-out, the share screen and a failed cut-out. ImageMattingRulesTest
 * checks PhotoEditView, EditImageBuildUtils, BitmapUtils and CutView directly.
 * ImageMattingHarnessTest runs under the module's own TestApplication. Editor tests open a
 * generated white picture with a red centre, wait for PhotoEditView's bitmap, tap tools by row
 * index and poll for each outcome.
 */
package com.sy.module_image_matting_hmy

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.elrovel.xinag.AppRule
import com.elrovel.xinag.AppRule.Companion.toastText
import com.elrovel.xinag.AppRule.Companion.waitFor
import com.sy.module_image_matting_hmy.customview.PhotoEditView
import com.sy.module_image_matting_hmy.entity.EditImageData
import com.sy.module_image_matting_hmy.matting.ImageMattingActivity
import com.sy.module_image_matting_hmy.matting.MattingMultiActivity
import com.sy.module_image_matting_hmy.operation.OperationUtils
import com.sy.module_image_matting_hmy.utils.CacheUtil
import com.zaltabex.module_host.MainActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageMattingTest {

    @get:Rule
    val app = AppRule()

    private val context get() = RuntimeEnvironment.getApplication()

    /** A white 60x40 picture with a red square in its middle. */
    private fun picture(name: String = "subject.png"): File {
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The red square covers x 20 to 39 and y 10 to 29 of the 60x40 picture.
        for (x in 20 until 40) for (y in 10 until 30) bitmap.setPixel(x, y, Color.RED)
        // Each name is its own cache file, so the two batch pictures are distinct files.
        return File(context.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun openEditor(): ImageMattingActivity {
        val intent = Intent(context, ImageMattingActivity::class.java).putExtra(ImageMattingActivity.IMG_URI, Uri.fromFile(picture()).toString())
        val editor = Robolectric.buildActivity(ImageMattingActivity::class.java, intent).setup().get()
        waitFor("the picture") { editor.photoEdit().currentBitmap != null }
        return editor
    }

    private fun ImageMattingActivity.photoEdit() = requireViewById<PhotoEditView>(R.id.photoEditView)

    private fun ImageMattingActivity.tapTool(index: Int) {
        requireViewById<RecyclerView>(R.id.rvActionListView).getChildAt(index).performClick()
        // Idles after the tap so the tool's panel is shown before its views are looked up.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Scales a point on a 40-unit grid to the bitmap. On the 60x40 picture, (20, 20) reads pixel
     * (30, 20), the red centre, and (2, 2) reads (3, 2), the white background.
     */
    private fun Bitmap.alphaAt(x: Int, y: Int) = Color.alpha(getPixel(x * width / 40, y * height / 40))

    @Test
    fun pickerHandsBackThePickAndRefusesWrongCounts() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ImageMattingActivity.start(home)
        // Pops the picker's start from the general queue, so the later null check sees only what
        // the pick result starts.
        shadowOf(home).nextStartedActivity
        var pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val two = Intent().apply {
            // A two-item ClipData stands for a two-photo pick. The picker takes at most one, so it
            // shows the toast and opens no editor.
            clipData = ClipData.newRawUri("", Uri.fromFile(picture("a.png"))).apply { addItem(ClipData.Item(Uri.fromFile(picture("b.png")))) }
        }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, two)
        assertEquals("最多选择1项", toastText())
        assertNull(shadowOf(home).nextStartedActivity)

        ImageMattingActivity.start(home)
        shadowOf(home).nextStartedActivity
        pick = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture())))
        val editor = shadowOf(home).nextStartedActivity
        assertEquals(ImageMattingActivity::class.java.name, editor.component!!.className)
        val copy = Uri.parse(editor.getStringExtra(ImageMattingActivity.IMG_URI))
        // The editor receives a copy in the cache folder, not the picked file's own URI.
        assertTrue(copy.path!!.startsWith(context.cacheDir.path))
    }

    @Test
    fun smartCutOutMakesTheBackgroundTransparentAndUndoRedoFollow() {
        val editor = openEditor()
        // Row 0 is the smart cut-out. It makes the background at (2, 2) transparent and keeps the
        // red centre opaque.
        editor.tapTool(0)
        waitFor("the cut-out") { editor.photoEdit().currentBitmap!!.alphaAt(2, 2) == 0 }
        assertEquals(255, editor.photoEdit().currentBitmap!!.alphaAt(20, 20))
        assertTrue(editor.requireViewById<View>(R.id.btnExport).isEnabled)

        editor.requireViewById<View>(R.id.btnUndo).performClick()
        waitFor("the undo") { editor.photoEdit().currentBitmap!!.alphaAt(2, 2) == 255 }
        editor.requireViewById<View>(R.id.btnRedo).performClick()
        waitFor("the redo") { editor.photoEdit().currentBitmap!!.alphaAt(2, 2) == 0 }

        editor.requireViewById<View>(R.id.btnExport).performClick()
        val share = shadowOf(context).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        assertEquals(EditImageData.imagePath, share.getStringExtra("IMG_CACHE_PATH"))
        // The share intent carries EditImageData's cached result path and the editor's original
        // picture URI.
        assertEquals(editor.intent.getStringExtra(ImageMattingActivity.IMG_URI), share.getStringExtra("IMG_URI"))
        val result = Robolectric.buildActivity(ShareActivity::class.java, share).setup().get()
        val source = result.requireViewById<android.widget.ImageView>(R.id.ivSource)
        waitFor("the source picture") { source.drawable != null }
        // Only a DOWN is sent to the compare button, so the source picture is checked while the
        // button is held.
        result.requireViewById<View>(R.id.btnContrast).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(source.isShown)
    }

    @Test
    fun cropEraseAndResetChangeThePicture() {
        val editor = openEditor()
        editor.tapTool(2)
        val cuts = editor.requireViewById<RecyclerView>(R.id.rvCutDataView)
        ShadowLooper.idleMainLooper()
        // The ratio rows are laid out on the preceding looper turn. Row 2 is the 1:1 ratio that
        // the wait below checks.
        cuts.getChildAt(2).performClick()
        editor.requireViewById<View>(R.id.ivConfirm).performClick()
        // A 1:1 crop of the 60x40 picture gives a square bitmap, and the square shape is all this
        // checks.
        waitFor("the 1:1 crop") { editor.photoEdit().currentBitmap!!.let { it.width == it.height } }

        editor.tapTool(1)
        // Progress 40 sets the eraser size before the stroke, which runs 20 view pixels either
        // side of the view centre.
        editor.requireViewById<android.widget.SeekBar>(R.id.seekBar).progress = 40
        val view = editor.photoEdit()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 20, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + 20, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x + 20, y, 0))
        editor.requireViewById<View>(R.id.ivConfirm).performClick()
        waitFor("the erased centre") { editor.photoEdit().currentBitmap!!.alphaAt(20, 20) == 0 }
        // The confirmed erase is recorded on OperationUtils' undo stack.
        assertTrue(OperationUtils.hasUndoOperation())

        editor.requireViewById<View>(R.id.btnRefresh).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Reset restores the original picture. Width 60 shows the crop was undone, and an opaque
        // centre shows the erase was undone.
        waitFor("the reset") { editor.photoEdit().currentBitmap!!.let { it.width == 60 && it.alphaAt(20, 20) == 255 } }
    }

    @Test
    fun batchCutOutCutsOutEveryPictureAndSavesThem() {
        val list = arrayListOf(picture("one.png").absolutePath, picture("two.png").absolutePath)
        ARouter.getInstance().build("/imagematting/route/ACTIVITY_MATTING_MULTI").withStringArrayList("IMG_URI_LIST", list).navigation()
        val intent = shadowOf(context).nextStartedActivity
        val batch = Robolectric.buildActivity(MattingMultiActivity::class.java, intent).setup().get()
        val grid = batch.requireViewById<RecyclerView>(R.id.rclMatting)
        // Two absolute paths go through the batch route, and the grid shows one row for each.
        assertEquals(2, grid.adapter!!.itemCount)
        // The private mattinglist is read by reflection so each entry's mattingProgress can be
        // polled until it reaches 100.
        val entries = batch.javaClass.getDeclaredField("mattinglist").apply { isAccessible = true }.get(batch) as List<*>
        waitFor("both cut-outs") {
            entries.all { (it as com.sy.module_image_matting_hmy.entity.MultiMattingEntity).mattingProgress == 100 }
        }
        batch.requireViewById<View>(R.id.btnExport).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        waitFor("the gallery copies") {
            // Counts inserts into MediaStore's external images, so the two pictures must give 2.
            shadowOf(context.contentResolver).insertStatements.count { it.uri == android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI } == 2
        }
    }

    @Test
    fun shareScreenSavesSharesAndGoesHome() {
        val result = picture("result.png")
        // The share screen takes its title from FUN_TYPE, and 20 gives the text checked next.
        val intent = Intent(context, ShareActivity::class.java).putExtra("IMG_CACHE_PATH", result.absolutePath).putExtra("FUN_TYPE", 20)
        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        assertTrue(AppRule.shownTexts(share.window.decorView).contains("照片漫化"))

        share.requireViewById<View>(R.id.btnSave).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The save reports through a toast, so the test polls until that toast appears.
        waitFor("the saved picture") { toastText() == "已保存到相册" }

        // Advances the looper clock 600 ms between taps, so the tap guard does not treat the next
        // tap as a quick second tap.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        share.requireViewById<View>(R.id.btnWechat).performClick()
        // In this environment, tapping btnWechat only shows the toast checked here.
        assertEquals("未安装微信，无法分享", toastText())

        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        share.requireViewById<View>(R.id.btnMore).performClick()
        // The chooser may be started from the activity or from the application, so both shadows
        // are tried.
        val chooser = shadowOf(share).nextStartedActivity ?: shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The picture goes out as a FileProvider content URI under the app's authority.
        assertEquals("com.elrovel.xinag.fileProvider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        share.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvBarRightIcon).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After confirming, the bar's right icon goes home to MainActivity and finishes the share
        // screen.
        assertEquals(MainActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        assertTrue(share.isFinishing)

        // A fresh ShareActivity from the same intent checks that its left bar button alone
        // finishes it.
        val again = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        again.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvBarLeft).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun aFailedCutOutSaysSoAndKeepsThePicture() {
        val editor = openEditor()
        // Deleting the image cache folder makes the cut-out fail. The folder is made again at the
        // end, for later tests in the same JVM.
        CacheUtil.imgCacheDir.deleteRecursively()
        editor.tapTool(0)
        waitFor("the failure") { toastText() != null }
        // The shown picture is left as loaded, with the background still opaque.
        assertEquals(255, editor.photoEdit().currentBitmap!!.alphaAt(2, 2))
        CacheUtil.imgCacheDir.mkdirs()
    }
}

@RunWith(RobolectricTestRunner::class)
class ImageMattingRulesTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun anEmptyPictureIsRefused() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageMattingActivity::class.java).putExtra(ImageMattingActivity.IMG_URI, "")
        Robolectric.buildActivity(ImageMattingActivity::class.java, intent).setup()
        waitFor("the refusal") { toastText() == "图片路径为空" }
    }

    @Test
    fun strokesLandUnderTheFingerWithTheirOwnWidthAfterAnUndo() {
        val view = com.sy.module_image_matting_hmy.customview.PhotoEditView(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 200, 100)
        // The picture fills the middle 100x50 of the view at its own size: view (100, 50) is its pixel (50, 25).
        view.showCurrentImage(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }, android.graphics.RectF(50f, 25f, 150f, 75f))
        view.isEraser = true
        // Draws a horizontal line at view y from x 60 to 140, which is picture x 10 to 90.
        fun stroke(y: Float) = listOf(MotionEvent.ACTION_DOWN to 60f, MotionEvent.ACTION_MOVE to 140f, MotionEvent.ACTION_UP to 140f)
            .forEach { (action, x) -> view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)) }
        view.setEraserWidth(10)
        stroke(40f)
        // The 10-wide stroke at view y 40 clears picture row 15.
        assertEquals(0, Color.alpha(view.eraserbitmap!!.getPixel(50, 15)))
        view.setEraserWidth(2)
        stroke(60f)
        view.undoPath()
        // The undo replays the 10-wide stroke; the next one is 2 wide again.
        stroke(60f)
        // After the undo, the stroke at view y 60 is 2 wide again. It clears row 35 but leaves row
        // 39 opaque, which a 10-wide stroke covering rows 30 to 40 would have cleared.
        assertEquals(0, Color.alpha(view.eraserbitmap!!.getPixel(50, 35)))
        assertEquals(255, Color.alpha(view.eraserbitmap!!.getPixel(50, 39)))
    }

    @Test
    fun aPictureFitsTheViewInItsOwnShape() {
        val build = com.sy.module_image_matting_hmy.utils.EditImageBuildUtils
        build.viewWidth = 1080
        build.viewHeight = 1000
        // A 500x500 picture in a 1080x1000 area is limited by height. The scale is 1000 / 500 = 2,
        // which gives a 1000x1000 square.
        build.calculateNewSize(500, 500)
        assertEquals(1000f, build.showRectF.width())
        assertEquals(1000f, build.showRectF.height())
        // copy with isMutable false gives an immutable bitmap. Scaling it to its own 10x10 must
        // still return a bitmap that is not recycled.
        val same = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false)
        assertTrue(!com.sy.module_image_matting_hmy.utils.BitmapUtils.scaleBitmap(same, 10, 10)!!.isRecycled)
    }

    @Test
    fun eachCropRatioGivesItsFrame() {
        val cut = com.sy.module_image_matting_hmy.customview.CutView(RuntimeEnvironment.getApplication())
        // A 300x200 area has ratio 1.5, the ratio that CUT_ORIGIN and CUT_FREE expect.
        cut.setVideoWH(300, 200)
        val expected = mapOf(
            com.sy.module_image_matting_hmy.constants.CutType.CUT_ORIGIN to 1.5f,
            com.sy.module_image_matting_hmy.constants.CutType.CUT_FREE to 1.5f,
            com.sy.module_image_matting_hmy.constants.CutType.CUT_1_1 to 1f,
            com.sy.module_image_matting_hmy.constants.CutType.CUT_1_2 to 0.5f,
            com.sy.module_image_matting_hmy.constants.CutType.CUT_9_16 to 9f / 16,
            com.sy.module_image_matting_hmy.constants.CutType.CUT_16_9 to 16f / 9,
            com.sy.module_image_matting_hmy.constants.CutType.CUT_1_3 to 1f / 3,
            com.sy.module_image_matting_hmy.constants.CutType.CUT_2_3 to 2f / 3,
        )
        expected.forEach { (type, ratio) ->
            cut.setRateMode(type)
            val frame = cut.getCutRect()
            assertEquals(type.name, ratio, frame.width() / frame.height(), 0.01f)
            assertTrue(type.name, frame.left >= 0 && frame.top >= 0 && frame.right <= 300 && frame.bottom <= 200)
            // Each frame fills the area along one side. For example, 1:1 is 200x200, 1:2 is
            // 100x200, and 16:9 is 300 wide by about 169 high.
            assertTrue(type.name, frame.width() == 300f || frame.height() == 200f)
        }
        // Shown at 10, 20 in the view, the 1:1 frame (50, 0 to 250, 200) has its edges at x 60 and y 20.
        cut.setMargin(10f, 20f, 10f, 20f)
        cut.setRateMode(com.sy.module_image_matting_hmy.constants.CutType.CUT_1_1)
        // The layout is the 300x200 area plus the margins of 10 and 20 on each side, giving
        // 320x240.
        cut.layout(0, 0, 320, 240)
        val drawn = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).also { cut.draw(android.graphics.Canvas(it)) }
        assertEquals(Color.WHITE, drawn.getPixel(60, 120))
        assertEquals(Color.WHITE, drawn.getPixel(160, 20))
    }
}

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = com.sy.module_image_matting_hmy.test.TestApplication::class)
class ImageMattingHarnessTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun harnessStartsAndRoutesAPickedPhotoToTheEraserBrush() {
        val application = RuntimeEnvironment.getApplication()
        // The Config annotation swaps in the module's TestApplication for this class only.
        assertTrue(application is com.sy.module_image_matting_hmy.test.TestApplication)
        // A true from encode shows MMKV is usable under TestApplication.
        assertTrue(com.tencent.mmkv.MMKV.defaultMMKV().encode("started", true))
        // The storage permissions are granted before TestActivity starts, because it asks for a
        // picture as soon as it opens.
        shadowOf(application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val harness = Robolectric.buildActivity(com.sy.module_image_matting_hmy.test.TestActivity::class.java).setup().get()
        val pick = shadowOf(harness).nextStartedActivityForResult
        val photo = File(application.cacheDir, "p.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(harness).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val next = shadowOf(application).nextStartedActivity
        // The pick goes to PaintClearEditActivity, started from the application, with the picture
        // URI unchanged.
        assertEquals(Uri.fromFile(photo).toString(), next.getStringExtra("IMG_URI"))
        assertEquals(com.sy.module_image_matting_hmy.paintclear.PaintClearEditActivity::class.java.name, next.component!!.className)
    }
}
