/*
 * Robolectric tests for the filter store, the filter detail page, the picture filter screen and
 * the main screen's pick-and-filter flow. Before each test, setUp stores a category id and grants
 * the media and camera permissions. picture writes a small one-colour PNG that the screens open by
 * path. The tests wait for list counts or pixel values that arrive later. They then read results
 * from result intents, captured preview pixels, toasts and inserts recorded by the content
 * resolver.
 */
package com.zaltabex.lutfilter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.xinag.AppRule
import com.elrovel.xinag.AppRule.Companion.shownTexts
import com.elrovel.xinag.AppRule.Companion.toastText
import com.elrovel.xinag.AppRule.Companion.waitFor
import com.zaltabex.lutfilter.activity.FilterDetailActivity
import com.zaltabex.lutfilter.activity.FilterStoreActivity
import com.zaltabex.lutfilter.activity.ImageShowActivity
import com.zaltabex.lutfilter.activity.LutImageFilterActivity
import com.zaltabex.lutfilter.api.CategoryInfo
import com.zaltabex.lutfilter.api.FilterInfo
import com.zaltabex.lutfilter.util.FilterInitUtil
import jp.co.cyberagent.android.gpuimage.GPUImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class LutFilterTest {

    @get:Rule
    val app = AppRule()

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The id is stored before each test, so every screen finds a category already chosen.
        FilterInitUtil.setFilterCategoryId("67ce462ed8e0077321ca7ee5")
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.CAMERA)
    }

    /** A 4x4 picture of one colour, in the cache folder. */
    private fun picture(color: Int): File {
        // Every call writes to the same file name, so a later call replaces the earlier picture.
        val file = File(context.cacheDir, "source.png")
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // PNG is lossless, so the quality argument has no effect and each pixel keeps its exact
        // colour.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * This gives 0 while no adapter is set, so wait conditions can be checked before the list is
     * ready.
     */
    private fun RecyclerView.items(): Int = adapter?.itemCount ?: 0

    @Test
    fun storeListsCategoriesAndReturnsTheTappedFilter() {
        val intent = Intent(context, FilterStoreActivity::class.java).putExtra("key_show_type", 1)
        val store = Robolectric.buildActivity(FilterStoreActivity::class.java, intent).setup().get()
        val rows = store.requireViewById<RecyclerView>(R.id.rvCategory)
        // The row list shows both the category names and the names of their filters, so all of
        // them must appear.
        waitFor("categories and their filters") { shownTexts(rows).containsAll(listOf("胶片", "人像", "暖阳", "黑白", "红润")) }
        // The first category row holds 7 filters.
        assertEquals(7, rows.getChildAt(0).findViewById<RecyclerView>(R.id.rvFilter)!!.items())

        val filters = rows.getChildAt(0).findViewById<RecyclerView>(R.id.rvFilter)!!
        // The third filter of the first row is film_mono of the lut_film category.
        filters.getChildAt(2).performClick()
        // The store closes itself as soon as a filter is picked.
        assertTrue(store.isFinishing)
        val result = shadowOf(store).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(store).resultCode)
        assertEquals("lut_film", result.getStringExtra("category_id"))
        assertEquals("film_mono", result.getStringExtra("filter_id"))
    }

    @Test
    fun detailPagesFiveAtATimeAndUseReturnsTheFilter() {
        // The category is set on the class before setup(), so it is in place when the detail
        // screen is created.
        FilterDetailActivity.categoryInfo = CategoryInfo("lut_film", "胶片", "Film", "#3A2E1F,#6B5235,#A07A4C", "#2A2118", "复古胶片色调", "")
        val intent = Intent(context, FilterDetailActivity::class.java).putExtra("key_show_type", 1).putExtra("key_use_camera", true)
        val detail = Robolectric.buildActivity(FilterDetailActivity::class.java, intent).setup().get()
        val list = detail.requireViewById<RecyclerView>(R.id.rvFilterDetails)
        // The first page holds 5 of the category's filters.
        waitFor("first page") { list.items() == 5 }
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("胶片", "复古胶片色调")))

        val scroll = detail.requireViewById<androidx.core.widget.NestedScrollView>(R.id.nsvContainer)
        // Scrolling to the bottom of the content loads the next page. 5 + 2 gives the 7 filters of
        // the category.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        waitFor("second page") { list.items() == 7 }

        // The use button of the second item returns film_cool.
        list.getChildAt(1).findViewById<TextView>(R.id.tvUse)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        val filter = shadowOf(detail).resultIntent.getSerializableExtra("filter_item") as FilterInfo
        assertEquals("film_cool", filter.id)
    }

    @Test
    fun imageFilterAppliesTheLutAndTheIntensityBlendsIt() {
        // The source picture is rgb(200, 100, 50).
        val source = picture(Color.rgb(200, 100, 50))
        val intent = Intent(context, LutImageFilterActivity::class.java)
            .putExtra("picture_path", source.absolutePath)
            .putExtra("category_id", "lut_film")
            .putExtra("filter_id", "film_mono")
        val screen = Robolectric.buildActivity(LutImageFilterActivity::class.java, intent).setup().get()
        val gpuimage = screen.requireViewById<GPUImageView>(R.id.gpuimage)
        // A mono result has red equal to blue, so the wait ends once the filter has been applied.
        waitFor("the mono filter") { gpuimage.capture().getPixel(0, 0).let { Color.red(it) == Color.blue(it) } }
        val gray = Color.red(gpuimage.capture().getPixel(0, 0))
        // With luma weights 30/59/11: (200*30 + 100*59 + 50*11) / 100 = 12450 / 100 = 124. The
        // gray value must be within 5 of that.
        assertTrue(abs(gray - (200 * 30 + 100 * 59 + 50 * 11) / 100) <= 5)
        waitFor("the tabs and the strip") { shownTexts(screen.window.decorView).containsAll(listOf("常用", "胶片", "黑白")) }

        // Progress 50 blends the original and filtered colours half and half.
        screen.requireViewById<android.widget.SeekBar>(R.id.sbFilter).progress = 50
        val half = gpuimage.capture().getPixel(0, 0)
        // Red: (200 + 124) / 2 = 162. Blue below: (50 + 124) / 2 = 87. Each may be off by 3.
        assertTrue(abs(Color.red(half) - (200 + gray) / 2) <= 3)
        assertTrue(abs(Color.blue(half) - (50 + gray) / 2) <= 3)

        screen.requireViewById<android.view.View>(R.id.ivExport).performClick()
        waitFor("the export") { toastText() == "已保存到相册" }
        val saved = savedPictures().single()
        // The exported picture must match what the preview shows at the current intensity.
        assertEquals(gpuimage.capture().getPixel(0, 0), saved.getPixel(0, 0))
    }

    /** The pictures the app wrote into the shared gallery. */
    private fun savedPictures(): List<Bitmap> = shadowOf(context.contentResolver).insertStatements
        .filter { it.uri == android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        .map { statement ->
            val uri = shadowOf(context.contentResolver).insertStatements.indexOf(statement).let { index ->
                android.net.Uri.parse("${statement.uri}/${index + 1}")
            }
            // Each row's uri is the insert uri plus the insert's position among all recorded
            // inserts plus one. So the third insert of the test is read back as row 3.
            context.contentResolver.openInputStream(uri).use { android.graphics.BitmapFactory.decodeStream(it) }
        }

    @Test
    fun historyKeepsTheTenLatestFilters() {
        val intent = Intent(context, LutImageFilterActivity::class.java).putExtra("picture_path", picture(Color.GRAY).absolutePath)
        val screen = Robolectric.buildActivity(LutImageFilterActivity::class.java, intent).setup().get()
        // Eleven distinct filters, f1 to f11, one more than the history keeps.
        val filters = (1..11).map { FilterInfo("f$it", "f$it", "f$it", "", "", "") }
        filters.forEach { screen.addToHistory(it) }
        // f6 is added again while it is already in the history.
        screen.addToHistory(filters[5])
        // The history list is a private field, so reflection reads it.
        val history = screen.javaClass.getDeclaredField("historyFilter").apply { isAccessible = true }.get(screen) as List<*>
        assertEquals(10, history.size)
        // After eleven adds the history holds f11 down to f2, and f1 has dropped out. Adding f6
        // again moves it to the front without growing the list, so f6 comes first and f11 second.
        assertEquals(listOf(filters[5], filters[10]), history.take(2))
        assertFalse(history.contains(filters[0]))
    }

    @Test
    fun aUsedFilterIsUnderCommonWhenTheScreenOpensAgain() {
        val intent = Intent(context, LutImageFilterActivity::class.java).putExtra("picture_path", picture(Color.GRAY).absolutePath)
        val first = Robolectric.buildActivity(LutImageFilterActivity::class.java, intent).setup()
        val strip = first.get().requireViewById<RecyclerView>(R.id.rvFilter)
        // Position 0 of the strip is not a filter, so the test waits for at least one filter after
        // it.
        waitFor("the first category's filters") { strip.items() > 1 }
        val used = shownTexts(strip.getChildAt(1)).single()
        strip.getChildAt(1).performClick()
        // The first screen is fully destroyed, so the second one must read the history that the
        // first screen stored.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(LutImageFilterActivity::class.java, intent).setup().get()
        val history = again.requireViewById<RecyclerView>(R.id.rvFilter)
        // The second screen's strip shows only the filter used on the first screen.
        waitFor("the history") { history.items() == 1 }
        assertEquals(listOf(used), shownTexts(history))
    }

    @Test
    fun commonModeLoadsTheFixedCategoryWithoutStoreOrTabs() {
        val intent = Intent(context, LutImageFilterActivity::class.java)
            .putExtra("picture_path", picture(Color.GRAY).absolutePath)
            .putExtra("is_common_filter", true)
        val screen = Robolectric.buildActivity(LutImageFilterActivity::class.java, intent).setup().get()
        val strip = screen.requireViewById<RecyclerView>(R.id.rvFilter)
        // Common mode shows exactly the two filters of its fixed category.
        waitFor("common filters") { strip.items() == 2 }
        assertTrue(shownTexts(strip).containsAll(listOf("经典黑白", "清新")))
        // The store entry and the category tabs are both hidden in common mode.
        assertFalse(screen.requireViewById<android.view.View>(R.id.clStore).isShown)
        assertFalse(screen.requireViewById<android.view.View>(R.id.rvCategory).isShown)
        assertEquals("通用滤镜", screen.requireViewById<TextView>(R.id.tvLutFilter).text)
    }

    @Test
    fun aFailedDownloadSaysSo() {
        val intent = Intent(context, LutImageFilterActivity::class.java).putExtra("picture_path", picture(Color.GRAY).absolutePath)
        val screen = Robolectric.buildActivity(LutImageFilterActivity::class.java, intent).setup().get()
        // The test applies a filter whose download fails and checks that the failure is shown as a
        // toast.
        screen.useFilterBitmap(FilterInfo("gone", "gone", "gone", "", "", "http://static-api.example/lut/gone--1.zip"))
        waitFor("the failure") { toastText() == "滤镜加载失败" }
    }

    @Test
    fun mainScreenNeedsAPictureBeforeFilter() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without a picked picture, the filter button only shows a toast.
        main.requireViewById<android.view.View>(R.id.tvFilter).performClick()
        assertEquals("请选取图片", toastText())

        // The first read takes any earlier start-for-result intent out of the queue, so the read
        // after the album tap returns the pick intent.
        val pick = shadowOf(main).nextStartedActivityForResult.let {
            main.requireViewById<android.view.View>(R.id.ivAlbum).performClick()
            shadowOf(main).nextStartedActivityForResult
        }
        val picked = picture(Color.BLUE)
        // The pick result carries the picture as a file uri.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picked)))
        main.requireViewById<android.view.View>(R.id.tvFilter).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(LutImageFilterActivity::class.java.name, started.component!!.className)
        val path = started.getStringExtra("picture_path")!!
        // The screen gets a path of its own, so only the byte count is compared with the picked
        // file.
        assertEquals(picked.readBytes().size, File(path).readBytes().size)
        main.requireViewById<android.view.View>(R.id.ivCamera).performClick()
        // The camera capture intent writes to a uri of the app's file provider.
        val output = shadowOf(main).nextStartedActivityForResult.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        assertEquals("${context.packageName}.fileProvider", output.authority)

        ImageShowActivity.startShowImage(main, path)
        // startShowImage only records an intent, so the show screen is built from that intent.
        val show = Robolectric.buildActivity(ImageShowActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val photo = show.requireViewById<android.widget.ImageView>(R.id.ivPhotoView)
        // The picture is set on the view later, so the test waits for a drawable.
        waitFor("the picture") { photo.drawable != null }
    }
}
