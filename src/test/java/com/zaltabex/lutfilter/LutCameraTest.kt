/*
 * Robolectric tests for the camera filter screen. openCamera grants the camera permission,
 * registers a test back camera and starts the screen with a category id. The extension helpers
 * then use reflection on the camera loader: one checks whether it holds an open device, and
 * another pushes a synthetic frame through its preview listener. choose taps a top-bar control and
 * then an entry of the shared option list, idling the main looper in between so the list has
 * children to click. Assertions read pixels from GPUImageView.capture, state flows of the view
 * model, shown texts and the intents the shadows recorded.
 */
package com.zaltabex.lutfilter

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.xinag.AppRule
import com.elrovel.xinag.AppRule.Companion.shownTexts
import com.elrovel.xinag.AppRule.Companion.toastText
import com.elrovel.xinag.AppRule.Companion.waitFor
import com.sy.module_image_matting_hmy.dialog.ShowThumbDialog
import com.zaltabex.lutfilter.activity.FilterStoreActivity
import com.zaltabex.lutfilter.activity.LutCameraFilterActivity
import com.zaltabex.lutfilter.api.FilterInfo
import com.zaltabex.lutfilter.camera.ui.model.CameraSize
import com.zaltabex.lutfilter.camera.ui.model.CaptureState
import com.zaltabex.lutfilter.camera.ui.model.CountTimeState
import com.zaltabex.lutfilter.camera.ui.model.FlashState
import com.zaltabex.lutfilter.camera.ui.model.RatioState
import com.zaltabex.lutfilter.util.FilterInitUtil
import com.zaltabex.module_host.MainActivity
import jp.co.cyberagent.android.gpuimage.GPUImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LutCameraTest {

    @get:Rule
    val app = AppRule()

    /**
     * A getter rather than a stored value, so each access reads the application Robolectric made
     * for the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * The grant and the camera device are set up before setup(), because setup() takes the
     * activity through create, start and resume in one call.
     * withoutCameraPermissionTheCameraStaysClosed covers the path where the grant is missing.
     */
    private fun openCamera(): ActivityController<LutCameraFilterActivity> {
        shadowOf(context).grantPermissions(android.Manifest.permission.CAMERA)
        CameraTestDevice.addBackCamera()
        // cameraOpensAndShowsTheFrames reads this same id back from FilterInitUtil.
        val intent = Intent(context, LutCameraFilterActivity::class.java).putExtra("categoryId", "67ce462ed8e0077321ca7ee5")
        return Robolectric.buildActivity(LutCameraFilterActivity::class.java, intent).setup()
    }

    /**
     * The private field is read from the loader's runtime class. A null loader and a null device
     * both give false, so this is true only while a device object is held.
     */
    private fun LutCameraFilterActivity.cameraOpened(): Boolean =
        mCameraLoader?.let { loader -> loader.javaClass.getDeclaredField("mCameraDevice").apply { isAccessible = true }.get(loader) } != null

    /** The camera delivers one frame, as Camera2Loader hands it on. */
    private fun LutCameraFilterActivity.deliverFrame(y: Int, width: Int = 8, height: Int = 8) {
        // The field is looked up on the CameraLoader class itself and not on the runtime class,
        // because getDeclaredField does not search superclasses.
        val field = com.zaltabex.lutfilter.camera.CameraLoader::class.java.getDeclaredField("mOnPreviewFrameListener").apply { isAccessible = true }
        val listener = field.get(mCameraLoader) as com.zaltabex.lutfilter.camera.CameraLoader.OnPreviewFrameListener
        // The y value comes back as the green channel of the captured preview: delivering 200
        // reads back as 200 within 2.
        listener.onPreviewFrame(CameraTestDevice.frame(width, height, y), width, height)
        // Idling runs what the frame posted to the main thread, so a capture made right after sees
        // the new frame.
        ShadowLooper.idleMainLooper()
    }

    /**
     * requireViewById throws when the id is missing from the layout, so a wrong id fails the test
     * at once instead of clicking nothing.
     */
    private fun LutCameraFilterActivity.tap(id: Int) = requireViewById<View>(id).performClick()

    /** Opens a top-bar control and picks its choice at the given place. */
    private fun LutCameraFilterActivity.choose(control: Int, index: Int) {
        tap(control)
        val options = requireViewById<RecyclerView>(R.id.rvBarOptions)
        // Without this idle the option list has no laid-out children, and getChildAt(index) would
        // return null. The index counts laid-out children, so every option must be on screen.
        ShadowLooper.idleMainLooper()
        options.getChildAt(index).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun pzTabOpensTheCamera() {
        // A separate MainActivity instance, used only to check the intent that the photo tab's
        // button sends.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.requireViewById<android.view.ViewGroup>(com.zaltabex.module_host.R.id.llTabs)
        (0 until bar.childCount).map { bar.getChildAt(it) as android.widget.TextView }.first { it.text == "拍照" }.performClick()
        main.requireViewById<View>(com.zaltabex.module_host.R.id.ivPz).performClick()
        // nextStartedActivity takes the intent that the shadow recorded for the activity's
        // startActivity call.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(LutCameraFilterActivity::class.java.name, started.component!!.className)
        assertEquals("67ce462ed8e0077321ca7ee5", started.getStringExtra("categoryId"))
    }

    @Test
    fun cameraOpensAndShowsTheFrames() {
        val camera = openCamera().get()
        // deliverFrame needs the loader's listener to be in place, so the test waits for an open
        // device before sending any frame.
        waitFor("the camera") { camera.cameraOpened() }
        assertEquals("67ce462ed8e0077321ca7ee5", FilterInitUtil.getFilterCategoryId())
        camera.deliverFrame(200)
        val gpuimage = camera.requireViewById<GPUImageView>(R.id.gpuimage)
        // (4, 4) is the centre of the default 8 by 8 frame. The tolerance of 2 allows for rounding
        // in the GPU path.
        assertEquals(200f, Color.green(gpuimage.capture().getPixel(4, 4)).toFloat(), 2f)
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            // obtain(downTime 0, eventTime 0, action, x 2, y 2, metaState 0) sends a down and an
            // up at the same point, so the view gets one tap at (2, 2).
            gpuimage.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 2f, 2f, 0))
        }
        // The tap's trigger went out once; the shared preview request is back to IDLE.
        val loader = camera.mCameraLoader!!
        // The private preview builder is read to check that the focus trigger was reset after the
        // tap.
        val builder = loader.javaClass.getDeclaredField("mPreviewBuilder").apply { isAccessible = true }.get(loader) as android.hardware.camera2.CaptureRequest.Builder
        assertEquals(android.hardware.camera2.CaptureRequest.CONTROL_AF_TRIGGER_IDLE, builder.get(android.hardware.camera2.CaptureRequest.CONTROL_AF_TRIGGER))
        // The back sensor at 90, the phone turned 180.
        loader.javaClass.getDeclaredField("degrees").apply { isAccessible = true }.setInt(loader, 180)
        // The expected value is the sensor angle plus the device angle: 90 + 180 = 270.
        assertEquals(270, loader.cameraOrientation)
        // degrees goes back to upright, so the camera switch below does not start from a turned
        // phone.
        loader.javaClass.getDeclaredField("degrees").apply { isAccessible = true }.setInt(loader, 0)
        camera.tap(R.id.tvBarSwitch)
        ShadowLooper.idleMainLooper()
        // Either outcome passes: the loader already reports the front camera, or the new device
        // has not opened yet.
        assertTrue(camera.mCameraLoader!!.isFrontCamera || !camera.cameraOpened())
        // Paused while it opens again: the camera that opens late is closed, and zoom and exposure wait.
        loader.onResume()
        loader.onPause()
        loader.setZoom(2f)
        loader.setExposure(1)
        // Idling lets the open that resume started finish after the pause. The assertion then
        // checks that this late device was not kept.
        ShadowLooper.idleMainLooper()
        assertFalse(camera.cameraOpened())
    }

    @Test
    fun controlsChangeTheirState() {
        val camera = openCamera().get()
        // Option 0 of the ratio control is 1:1.
        camera.choose(R.id.tvBarRatio, 0)
        assertEquals(RatioState.RATIO_1_1, camera.vm.cameraUiState.value.cameraRatio)
        val preview = camera.requireViewById<GPUImageView>(R.id.gpuimage).layoutParams as FrameLayout.LayoutParams
        // A square preview is narrower than the screen, so positive margins on both sides mean it
        // is centred horizontally.
        assertTrue(preview.leftMargin > 0 && preview.rightMargin > 0)

        camera.choose(R.id.tvBarFlash, 1)
        assertEquals(FlashState.ON, camera.vm.cameraUiState.value.cameraFlash)
        assertTrue(shownTexts(camera.window.decorView).contains("闪光已打开"))
        // Advancing the fake clock by 600 ms runs the tip's timed removal, so the text is gone
        // afterwards.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertFalse(shownTexts(camera.window.decorView).contains("闪光已打开"))

        camera.choose(R.id.tvBarTime, 2)
        // Option 2 of the timer control is the five-second delay. The tap below picks option 1,
        // the three-second delay.
        assertEquals(CountTimeState.DELAY_5, camera.vm.countTimeState.value)
        assertTrue(shownTexts(camera.window.decorView).contains("5s倒计时开启"))
        // Changed again while its tip still shows, the tip shows the new state.
        camera.choose(R.id.tvBarTime, 1)
        assertTrue(shownTexts(camera.window.decorView).contains("3s倒计时开启"))

        // Option 3 shows the grid overlay and option 0 hides it again.
        camera.choose(R.id.tvBarLine, 3)
        assertTrue(camera.requireViewById<View>(R.id.ivLine).isShown)
        camera.choose(R.id.tvBarLine, 0)
        assertFalse(camera.requireViewById<View>(R.id.ivLine).isShown)

        camera.choose(R.id.tvBarWater, 1)
        val date = camera.requireViewById<android.widget.TextView>(R.id.tvWaterTime)
        assertTrue(date.isShown)
        // The watermark time is a four-digit year, a two-digit month and day joined by dots, a
        // space, then hours and minutes.
        assertTrue(date.text.matches(Regex("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}")))
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun eachRatioSizesThePreviewAndThePhoto() {
        val camera = openCamera().get()
        waitFor("the camera") { camera.cameraOpened() }
        // The frame is a 320 by 240 landscape frame, so the photo's shape must come from the
        // chosen ratio and not from the frame itself.
        camera.deliverFrame(40, 320, 240)
        val size = CameraSize.getCameraSize(camera)
        val frame = camera.requireViewById<View>(R.id.layout)
        val preview = camera.requireViewById<GPUImageView>(R.id.gpuimage)
        // The list follows the option order 0 to 3. That order only holds when the screen also
        // offers 9:16, which this screen size must allow.
        val ratios = listOf(size.w_1_1 to size.h_1_1, size.w_3_4 to size.h_3_4, size.w_9_16 to size.h_9_16, size.w_full to size.h_full)
        ratios.forEachIndexed { index, (width, height) ->
            camera.choose(R.id.tvBarRatio, index)
            // requestLayout and a 100 ms idle apply the new layout params before the frame size is
            // read.
            preview.requestLayout()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            assertEquals(width to height, frame.width to frame.height)
            val photo = preview.capture()
            // The captured bitmap must keep the preview view's aspect ratio within 0.01.
            assertEquals(preview.width.toFloat() / preview.height, photo.width.toFloat() / photo.height, 0.01f)
        }
        // The test goes back from full screen to 1:1 to check that the preview turns square again
        // after the largest size.
        camera.choose(R.id.tvBarRatio, 0)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(preview.width, preview.height)
    }

    @Test
    fun ratiosThatDoNotFitTheScreenAreNotOffered() {
        val camera = openCamera().get()
        val size = CameraSize.getCameraSize(camera)
        val offered = camera.cameraExtensionsScreen.screenRatio.map { it.typeMode }
        // 9:16 is offered exactly when CameraSize gives it a non-zero height. A zero height marks
        // a ratio that does not fit the screen.
        assertEquals(size.h_9_16 != 0, RatioState.RATIO_9_16 in offered)
        // 1:1 and full screen are expected to be offered on any screen.
        assertTrue(offered.containsAll(listOf(RatioState.RATIO_1_1, RatioState.RATIO_ALL)))
    }

    @Test
    fun aPickedFilterIsAppliedToThePreview() {
        val controller = openCamera()
        val camera = controller.get()
        waitFor("the camera") { camera.cameraOpened() }
        camera.tap(R.id.picConstraint)
        val store = shadowOf(camera).nextStartedActivityForResult
        assertEquals(FilterStoreActivity::class.java.name, store.intent.component!!.className)
        // The store is told that it was opened from the camera.
        assertTrue(store.intent.getBooleanExtra("key_use_camera", false))

        // The pause, result and resume order follows Android: an activity gets onActivityResult
        // before onResume, while the store is still on top of it.
        controller.pause()
        val filter = FilterInfo("film_invert", "film_invert", "反转", "", "", "http://static-api.example/lut/film_invert--1.zip")
        shadowOf(camera).receiveResult(store.intent, Activity.RESULT_OK, Intent().putExtra("filter_item", filter))
        controller.resume()
        camera.deliverFrame(200)
        val gpuimage = camera.requireViewById<GPUImageView>(R.id.gpuimage)
        // The filter takes effect some time after the result, so the test waits until green drops
        // under 100 before checking the exact value.
        waitFor("the inverted preview") { Color.green(gpuimage.capture().getPixel(4, 4)) < 100 }
        // 55 is 255 - 200, the inverted green of the frame, with a tolerance of 5.
        assertEquals(55f, Color.green(gpuimage.capture().getPixel(4, 4)).toFloat(), 5f)

        // Progress 0 takes the filter out of the preview, so the plain frame's green of 200 comes
        // back.
        camera.requireViewById<android.widget.SeekBar>(R.id.sbFilter).progress = 0
        assertEquals(200f, Color.green(gpuimage.capture().getPixel(4, 4)).toFloat(), 2f)
    }

    @Test
    fun theShutterSavesTheFrameWithItsWatermarkAfterTheTimer() {
        val camera = openCamera().get()
        waitFor("the camera") { camera.cameraOpened() }
        // A dark frame (y 40), so the watermark pixels can be told apart from the frame pixels.
        camera.deliverFrame(40, 320, 240)
        // Option 1 turns the watermark on. The next line picks the three-second timer.
        camera.choose(R.id.tvBarWater, 1)
        camera.choose(R.id.tvBarTime, 1)
        camera.tap(R.id.cameraShutter)
        // The shutter stays disabled while the countdown runs.
        assertFalse(camera.requireViewById<View>(R.id.cameraShutter).isEnabled)
        // 2900 ms is still under the three seconds, so no photo has been saved yet. The next 200
        // ms brings the clock to 3100.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        // The replay cache holds the latest capture state that was emitted.
        assertFalse(camera.vm.captureState.replayCache.last() is CaptureState.CaptureFinished)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        waitFor("the photo") { camera.vm.captureState.replayCache.last() is CaptureState.CaptureFinished }
        val file = (camera.vm.captureState.replayCache.last() as CaptureState.CaptureFinished).file
        val photo = BitmapFactory.decodeFile(file.absolutePath)
        // Only the lower half of the saved photo is scanned. A bright pixel there proves the
        // watermark was drawn, and a dark one proves the frame is there too.
        val corner = (0 until photo.width).flatMap { x -> (photo.height / 2 until photo.height).map { y -> photo.getPixel(x, y) } }
        assertTrue("the watermark shows", corner.any { Color.green(it) > 150 })
        assertTrue("the frame shows", corner.any { Color.green(it) < 60 })
        // The shadow content resolver records every insert, so this checks that the photo was
        // added to the shared image collection.
        assertTrue(shadowOf(context.contentResolver).insertStatements.any { it.uri == android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI })

        // 1600 ms more lets the shutter come back on and the thumbnail get the photo's path as its
        // tag.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS)
        assertTrue(camera.requireViewById<View>(R.id.cameraShutter).isEnabled)
        val preview = camera.requireViewById<View>(R.id.ivPreview)
        assertEquals(file.absolutePath, preview.tag)
        preview.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ShowThumbDialog
        assertEquals(file.absolutePath, dialog.imgPath)
        // The close button dismisses the thumbnail dialog.
        dialog.requireViewById<View>(com.sy.module_image_matting_hmy.R.id.ivClose).performClick()
        assertFalse(dialog.isShowing)
        preview.performClick()
        (ShadowDialog.getLatestDialog() as ShowThumbDialog).apply { requireViewById<View>(com.sy.module_image_matting_hmy.R.id.btnShow).performClick() }
        // The dialog's other button also leaves it dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun withoutCameraPermissionTheCameraStaysClosed() {
        // The camera is registered but the permission is not granted, so the screen has to ask for
        // it.
        CameraTestDevice.addBackCamera()
        val intent = Intent(context, LutCameraFilterActivity::class.java).putExtra("categoryId", "x")
        // Refused, and an interrupted request, which answers with no permissions at all.
        for (refused in listOf(true, false)) {
            // Toasts are cleared on each pass, so toastText reads the toast of this pass only.
            ShadowToast.reset()
            val camera = Robolectric.buildActivity(LutCameraFilterActivity::class.java, intent).setup().get()
            val asked = shadowOf(camera).lastRequestedPermission
            assertTrue(asked.requestedPermissions.contains(android.Manifest.permission.CAMERA))
            if (refused) {
                camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
            } else {
                camera.onRequestPermissionsResult(asked.requestCode, emptyArray(), intArrayOf())
            }
            ShadowLooper.idleMainLooper()
            // No loader is made when the permission is missing.
            assertNull(camera.mCameraLoader)
            assertTrue(toastText()!!.startsWith("相机权限"))
        }
    }
}
