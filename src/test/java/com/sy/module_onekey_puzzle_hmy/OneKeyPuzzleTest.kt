/*
 * Drives the one-key puzzle module end to end under Robolectric. A test opens the template picker
 * and taps a template, then returns generated PNG photos as the picker's activity result. The
 * editor, crop, text input and share screens are then built from the intents each screen starts.
 * The helpers are meant to run in order: photo files first, then openPicker, pickTemplate and
 * openEditor, whose editor the tests tap and inspect through the layer list of its PvsEditView.
 * Other tests cover the picker's cache, failure and paging behaviour, PvsTimeLine's erase and
 * background drawing on their own, and, in a second class using a test application, the module's
 * folders at start.
 */
package com.sy.module_onekey_puzzle_hmy

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.xinag.AppRule
import com.elrovel.xinag.AppRule.Companion.shownTexts
import com.elrovel.xinag.AppRule.Companion.toastText
import com.elrovel.xinag.AppRule.Companion.waitFor
import com.ixlevel.lib_aixiutudata.home.SecondFolder
import com.ixlevel.lib_photoedit.core.PvsTimeLine
import com.ixlevel.lib_photoedit.entity.PvsBackgroundLayer
import com.ixlevel.lib_photoedit.entity.PvsImageLayer
import com.ixlevel.lib_photoedit.entity.PvsTextLayer
import com.ixlevel.lib_photoedit.widget.PvsEditView
import com.sy.module_onekey_puzzle_hmy.fragment.TemplateItemFragment
import com.zaltabex.libbasecoreui.utils.MmkvUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OneKeyPuzzleTest {

    @get:Rule
    val app = AppRule()

    /**
     * A getter, so each use asks Robolectric for the current test's application instead of keeping
     * one across tests.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The right-hand bar text view from the base UI library; the crop screen uses it to confirm
     * and the editor uses it to export.
     */
    private val barAction = com.zaltabex.libbasecoreui.R.id.tvBarRightText

    /** A photo of upright 100-pixel bands, one per colour. */
    private fun photo(name: String, vararg colors: Int): Uri {
        // Each colour gets a 100-pixel column band, so red, WHITE, green gives a 300x100 bitmap: x
        // 0-99 red, 100-199 white, 200-299 green; x / 100 picks the band.
        val bitmap = Bitmap.createBitmap(100 * colors.size, 100, Bitmap.Config.ARGB_8888)
        for (x in 0 until bitmap.width) for (y in 0 until 100) bitmap.setPixel(x, y, colors[x / 100])
        val file = File(context.cacheDir, name)
        // PNG is lossless, so the band colours read back exactly and the tests can compare pixels
        // with equality.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun openPicker(): MaterialActivity {
        // The downloader is bound before setup() takes the picker through create, start and
        // resume.
        AppRule.bindFileDownloader()
        return Robolectric.buildActivity(MaterialActivity::class.java).setup().get()
    }

    /**
     * Null until a TemplateItemFragment whose folder _id matches is attached, so callers poll it
     * through waitFor with safe calls.
     */
    private fun MaterialActivity.page(id: String) =
        supportFragmentManager.fragments.filterIsInstance<TemplateItemFragment>().firstOrNull { it.childrenFolder?._id == id }

    /** Taps 清新双拼 (two photos) in the picker and picks the photos. */
    private fun pickTemplate(picker: MaterialActivity, vararg photos: Uri) {
        // Two children in the puzzle_two page's recycler mean its templates are loaded and laid
        // out; only then is the first cover clicked.
        waitFor("the templates") { picker.page("puzzle_two")?.binding?.rvTemplateView?.childCount == 2 }
        picker.page("puzzle_two")!!.binding.rvTemplateView.getChildAt(0).requireViewById<View>(R.id.ivCover).performClick()
        waitFor("the photo picker") { shadowOf(picker).peekNextStartedActivityForResult() != null }
        val chosen = Intent().apply {
            // The first photo goes in through newRawUri with an empty label and the rest are
            // appended as items, so an N-photo selection comes back as one ClipData with N items.
            clipData = ClipData.newRawUri("", photos[0]).apply { photos.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        // The result is paired with the intent the picker started for result, which this call also
        // takes off the shadow's queue.
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, chosen)
    }

    private val red = Color.RED
    private val green = Color.GREEN
    private val blue = Color.BLUE

    /** The editor on 清新双拼, filled with a red-white-green photo and a blue one. */
    private fun openEditor(): OneKeyPuzzleActivity {
        // The first slot gets the three-band 300x100 photo, the second a single blue band.
        pickTemplate(openPicker(), photo("a.png", red, Color.WHITE, green), photo("b.png", blue))
        // The editor intent is read from the application's started-activity queue and checked to
        // target OneKeyPuzzleActivity before a real editor is built from it.
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(OneKeyPuzzleActivity::class.java.name, intent.component!!.className)
        val editor = Robolectric.buildActivity(OneKeyPuzzleActivity::class.java, intent).setup().get()
        // The template is ready once it has three layers: two image slots and the title text
        // layer, which is the order the tests destructure.
        waitFor("the template") { editor.canvas().pvsTimeLine.layerList.size == 3 }
        return editor
    }

    private fun OneKeyPuzzleActivity.canvas() = requireViewById<PvsEditView>(R.id.pvsEditView)

    /**
     * Reads the leftmost or rightmost column at half height, which tells which outer bands
     * survived a cut or crop.
     */
    private fun Bitmap.edge(left: Boolean) = getPixel(if (left) 0 else width - 1, height / 2)

    /** A single tap in the middle of the editor's layer. */
    private fun OneKeyPuzzleActivity.tapLayer(index: Int) {
        // pos is the layer's rectangle in canvas coordinates, so its centre lies on the layer.
        val pos = canvas().pvsTimeLine.layerList[index].pos
        val time = SystemClock.uptimeMillis()
        canvas().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pos.centerX(), pos.centerY(), 0))
        // Up 50 ms after down at the same point makes a tap, not a drag; the main looper is then
        // idled so that whatever the tap posts runs before the caller reads the started activity.
        canvas().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, pos.centerX(), pos.centerY(), 0))
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    }

    @Test
    fun aTemplateOpensTheEditorWithThePickedPhotosInItsImageLayers() {
        val (first, second, title) = openEditor().canvas().pvsTimeLine.layerList
        // The middle of the 3:1 photo is cut to the slot's 14:9, so both outer bands show.
        assertEquals(red, first.bitmap!!.edge(left = true))
        assertEquals(green, first.bitmap!!.edge(left = false))
        // The second photo is one colour, so either edge is blue.
        assertEquals(blue, second.bitmap!!.edge(left = true))
        assertEquals("清新时光", (title as PvsTextLayer).text)
    }

    @Test
    fun cropAndTextChangeTheirLayer() {
        val editor = openEditor()
        val (first, _, title) = editor.canvas().pvsTimeLine.layerList
        editor.tapLayer(0)
        // Tapping an image layer starts CropImageActivity; its intent is replayed into a built
        // activity.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        val frame = crop.binding.cropView.cropImageView
        // Drags the crop frame to the photo's left edge: the green band falls out of it.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, frame.width / 2f, 10f, 0))
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, 10f, 0))
        // Confirming the crop updates the layer asynchronously. With the frame moved left, the
        // crop ends in the white middle band, so the poll waits for the right edge to turn white.
        crop.requireViewById<View>(barAction).performClick()
        waitFor("the cropped photo") { first.bitmap!!.edge(left = false) == Color.WHITE }
        assertEquals(red, first.bitmap!!.edge(left = true))
        editor.tapLayer(0)
        // A second crop session is left through the back button, which finishes the screen without
        // further checks on the layer.
        val leave = Robolectric.buildActivity(CropImageActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        leave.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvBarLeft).performClick()
        assertTrue(leave.isFinishing)

        // Tapping the title layer starts InputTextActivity with the layer's current text in the
        // "content" extra.
        editor.tapLayer(2)
        val intent = shadowOf(editor).nextStartedActivity
        assertEquals("清新时光", intent.getStringExtra("content"))
        val input = Robolectric.buildActivity(InputTextActivity::class.java, intent).setup().get()
        // Whitespace-only input is refused with a toast and the screen stays open; only non-blank
        // text finishes it and reaches the layer's staticLayout.
        input.requireViewById<EditText>(R.id.etInputView).setText("  ")
        input.requireViewById<View>(R.id.ivConfirm).performClick()
        assertEquals("请输入内容！", toastText())
        input.requireViewById<EditText>(R.id.etInputView).setText("我的旅行")
        input.requireViewById<View>(R.id.ivConfirm).performClick()
        assertTrue(input.isFinishing)
        assertEquals("我的旅行", (title as PvsTextLayer).staticLayout!!.text.toString())
    }

    @Test
    fun theExportIsAPngOfTheCollageThatTheShareScreenSaves() {
        val editor = openEditor()
        val (first, second) = editor.canvas().pvsTimeLine.layerList
        // Exporting from the editor starts the share screen with the written file's path in
        // "cachePath".
        editor.requireViewById<View>(barAction).performClick()
        val intent = shadowOf(editor).nextStartedActivity
        val exported = BitmapFactory.decodeFile(intent.getStringExtra("cachePath"))
        // The export is the template at twice the view's scale: 600x800 fitted, then doubled.
        assertEquals(600f / 800f, exported.width.toFloat() / exported.height, 0.01f)
        // The scale is derived from the export's width. For example, a width of 1200 gives scale
        // 2, so template point (25, 200) is read at (50, 400), inside the first slot's red band.
        val scale = exported.width / 600f
        assertEquals(Color.WHITE, exported.getPixel((10 * scale).toInt(), (10 * scale).toInt()))
        assertEquals(red, exported.getPixel((25 * scale).toInt(), (200 * scale).toInt()))
        assertEquals(blue, exported.getPixel((300 * scale).toInt(), (550 * scale).toInt()))
        // Exporting leaves both image layers' bitmaps in place.
        assertTrue(first.bitmap != null && second.bitmap != null)

        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        // The tap guard lets one tap through every 500 ms: the template's tap came just before.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        share.requireViewById<View>(R.id.tvSaveAlbum).performClick()
        assertEquals("保存成功", toastText())
        val insert = shadowOf(context.contentResolver).insertStatements
            .indexOfFirst { it.uri == android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals("image/png", shadowOf(context.contentResolver).insertStatements[insert].contentValues.getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE))
        // The row is opened by id, taken as the insert's position plus one, matching how the
        // shadow resolver numbers its inserts.
        val saved = context.contentResolver.openInputStream(Uri.parse("${android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/${insert + 1}"))
            .use { BitmapFactory.decodeStream(it) }
        // The saved image's centre pixel must match the export's.
        assertEquals(exported.getPixel(exported.width / 2, exported.height / 2), saved.getPixel(saved.width / 2, saved.height / 2))

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Each share tap follows a one-second idle because of the 500 ms tap guard.
        share.requireViewById<View>(R.id.tvShareWx).performClick()
        val chooser = shadowOf(share).nextStartedActivity
        // The chooser wraps the real share intent in EXTRA_INTENT, and its target package is
        // checked there.
        val wechat = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.tencent.mm", wechat.component!!.packageName)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        share.requireViewById<View>(R.id.tvShareQq).performClick()
        // Here the second share button only shows a toast and starts nothing.
        assertEquals("未安装手机QQ", toastText())
        share.requireViewById<View>(com.zaltabex.libbasecoreui.R.id.tvBarLeft).performClick()
        assertTrue(share.isFinishing)
    }

    @Test
    fun theWrongNumberOfPhotosIsRefused() {
        val picker = openPicker()
        // One photo for a two-photo template must be refused with a toast.
        pickTemplate(picker, photo("a.png", red))
        assertEquals("请至少选择2项", toastText())
        // generateSequence drains started activities until the queue returns null; none may be the
        // editor.
        val started = generateSequence { shadowOf(context).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == OneKeyPuzzleActivity::class.java.name })
    }

    @Test
    fun theCachedCategoriesShowWhenTheServerFailsAndEmptyOrFailedListsSaySo() {
        // The original proxy ports are kept so they can be restored at the end of the test.
        val port = System.getProperty("http.proxyPort")
        val securePort = System.getProperty("https.proxyPort")
        // Nothing listens on port 1: every request fails.
        System.setProperty("http.proxyPort", "1")
        System.setProperty("https.proxyPort", "1")
        var picker = Robolectric.buildActivity(MaterialActivity::class.java).setup().get()
        // With no cached categories and every request failing, the full-screen error view shows.
        waitFor("the error view") { picker.binding.errorTipsContainerView.isShown }

        // With a cached category list under this key, a new picker shows that cached tab; its list
        // reports the failure and the full-screen error stays hidden.
        MmkvUtils.saveList("oneKeyPuzzleCategoryData", listOf(SecondFolder("puzzle_two", "双图拼接")))
        picker = Robolectric.buildActivity(MaterialActivity::class.java).setup().get()
        waitFor("the failed list") { shownTexts(picker.window.decorView).contains("数据加载失败！") }
        assertTrue(shownTexts(picker.window.decorView).contains("双图拼接"))
        assertTrue(!picker.binding.errorTipsContainerView.isShown)

        System.setProperty("http.proxyPort", port)
        System.setProperty("https.proxyPort", securePort)
        // With the ports restored, a fresh picker loads its categories from the stub server.
        picker = openPicker()
        waitFor("the categories") { shownTexts(picker.window.decorView).contains("四图拼接") }
        // The material server's requests go over TLS.
        assertTrue(com.elrovel.stubserver.StubServer.secureConnections > 0)
        // The third tab's list has no templates, so its empty-state text is expected.
        picker.requireViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 2
        waitFor("the empty list") { shownTexts(picker.window.decorView).contains("暂无数据哦！") }
    }

    @Test
    fun thePickerKeepsItsCategoriesWhenTheScreenIsMadeAgain() {
        AppRule.bindFileDownloader()
        val controller = Robolectric.buildActivity(MaterialActivity::class.java).setup()
        waitFor("the templates") { controller.get().page("puzzle_two")?.binding?.rvTemplateView?.childCount == 2 }
        // recreate() rebuilds the picker; the puzzle_two page must come back with its two
        // templates.
        val picker = controller.recreate().get()
        waitFor("the templates again") { picker.page("puzzle_two")?.binding?.rvTemplateView?.childCount == 2 }
    }

    @Test
    fun anEraseOnAZoomedLayerLandsUnderTheFingerAndTheLayersCopyKeepsIt() {
        // A 100x100 red bitmap in a 200x200 rectangle at scale 2. The drag along view y 100 from x
        // 100 to 140 lands halved in the bitmap, so pixel 60 on row 50 falls inside the stroke and
        // 30 outside it.
        val layer = PvsImageLayer().apply {
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(red) }
            pos = RectF(0f, 0f, 200f, 200f)
            scaleX = 2f
            scaleY = 2f
        }
        val timeLine = PvsTimeLine()
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 140f, MotionEvent.ACTION_UP to 140f).forEach { (action, x) ->
            timeLine.eraseTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0), layer)
        }
        // The finger went from 50 to 70 in the bitmap's pixels, along its row 50.
        assertTrue(Color.alpha(layer.eraserBitmap!!.getPixel(60, 50)) < 128)
        assertEquals(red, layer.eraserBitmap!!.getPixel(30, 50))
        // copy() keeps the erased pixels and the single recorded path.
        val copy = layer.copy()
        assertTrue(Color.alpha(copy.eraserBitmap!!.getPixel(60, 50)) < 128)
        assertEquals(1, copy.drawPathList.size)

        // The erase left its mode on the eraser paint; an erased picture background still shows.
        val background = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(blue) }
        // The view size must match the 10x10 background so that its centre pixel is the one
        // checked.
        timeLine.viewWidth = 10
        timeLine.viewHeight = 10
        timeLine.bgLayer = PvsBackgroundLayer().apply { bgType = 2; isEraser = true; eraserBitmap = background; bgLayerWidth = 10; bgLayerHeight = 10 }
        val screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The timeline draws onto a white screen, so a blue centre proves the background was drawn
        // over it.
        timeLine.drawLayer(android.graphics.Canvas(screen))
        assertEquals(blue, screen.getPixel(5, 5))
        // A bitmap background is in the saved photo as on the screen.
        timeLine.bgLayer = PvsBackgroundLayer().apply { bgType = 3; bitmap = background; bgLayerWidth = 10; bgLayerHeight = 10 }
        // saveToPhoto with a bgType 3 background returns a bitmap whose centre is the background's
        // blue.
        assertEquals(blue, timeLine.saveToPhoto(10, 10)!!.getPixel(5, 5))
    }

    @Test
    fun loadingMoreAddsOnlyTheNextPage() {
        val picker = openPicker()
        waitFor("the templates") { picker.page("puzzle_two")?.binding?.rvTemplateView?.childCount == 2 }
        val page = picker.page("puzzle_two")!!
        val lists = mutableListOf<List<String>>()
        // Each emission's ids are recorded; the current list arrives first, so a second emission
        // is the response to the request below.
        page.model.templateListData.observeForever { list -> lists += list.orEmpty().map { it._id } }
        page.model.getTemplateListByCategoryId(page.viewLifecycleOwner, 4, "puzzle_two")
        waitFor("the next page") { lists.size == 2 }
        // The new emission holds only the two ids of the requested page.
        assertEquals(listOf("tpl_fresh", "tpl_travel"), lists.last())
    }
}

/**
 * Runs with the module's test application instead of the default one, to check the state its start
 * leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.sy.module_onekey_puzzle_hmy.test.TestApplication::class)
class OneKeyPuzzleHarnessTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun harnessStartsWithTheModulesFolders() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is com.sy.module_onekey_puzzle_hmy.test.TestApplication)
        val init = com.sy.module_onekey_puzzle_hmy.utils.ModuleOnekeyPuzzleInitUtils
        // The category id starts empty.
        assertEquals("", init.getCategoryId())
        // The image cache folder lies under filesDir, and it exists together with the unzip folder
        // under cacheDir before any screen opens.
        assertEquals(File(application.filesDir, "onekeyPuzzleCache"), init.imgCacheDir)
        assertTrue(init.imgCacheDir.isDirectory && File(application.cacheDir, "unzip/onekeypuzzle").isDirectory)
    }
}
