/*
 * Holds the camera screen's settings as flows that the screen observes, and runs the capture.
 * initFocus wires taps on the preview to focus and exposure, and pinches to zoom.
 * delayCapturePhoto announces the capture on captureState and waits out the timer. With a
 * watermark on, it also waits for waterBitmap to be set. It then captures, composes and saves off
 * the main thread, and reports either the file or the error.
 */
package com.zaltabex.lutfilter.camera.ui.model

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.params.MeteringRectangle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ijj.tookit.file.IFileType
import com.ijj.tookit.file.IFileUtils
import com.ijj.tookit.file.IImageType
import com.zaltabex.lutfilter.camera.CameraLoader
import com.zaltabex.lutfilter.camera.ui.CameraFocusView
import jp.co.cyberagent.android.gpuimage.GPUImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The camera screen's state: ratio and readiness, flash, timer, grid lines, watermark, and the
 * capture of a filtered frame.
 */
class CameraViewModel(application: Application) : AndroidViewModel(application) {
    val cameraUiState = MutableStateFlow(CameraUiState())
    /**
     * replay = 1 hands the latest capture event to a collector that subscribes after it was
     * emitted.
     */
    val captureState = MutableSharedFlow<CaptureState>(replay = 1)
    val waterState = MutableStateFlow(WaterState.None)
    val auxiliaryLineState = MutableStateFlow(AuxiliaryLineState.None)
    val countTimeState = MutableStateFlow(CountTimeState.None)

    /** The laid-out watermark, drawn onto the next capture; null for none. */
    val waterBitmap = MutableStateFlow<Bitmap?>(null)

    fun initCamera2(cameraSize: CameraSize) {
        cameraUiState.value = cameraUiState.value.copy(cameraState = CameraState.READY)
    }

    fun changeRatioSize(cameraSize: CameraSize, state: RatioState) {
        cameraUiState.value = cameraUiState.value.copy(cameraRatio = state)
    }

    fun switchFlash(state: FlashState) {
        cameraUiState.value = cameraUiState.value.copy(cameraFlash = state)
    }

    fun changeCountTimeState(state: CountTimeState) {
        countTimeState.value = state
    }

    fun changeAuxiliaryLineState(state: AuxiliaryLineState) {
        auxiliaryLineState.value = state
    }

    fun changeWaterState(state: WaterState) {
        waterState.value = state
    }

    /**
     * A tap focuses there and shows the exposure slider; a pinch zooms and shows the zoom factor.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initFocus(gpuimage: GPUImageView, tvZoom: TextView, cameraLoader: CameraLoader) {
        val focusView = CameraFocusView(gpuimage.context)
        gpuimage.addView(focusView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        focusView.changeExposureCompensation = { cameraLoader.setExposure(it) }
        // The zoom factor lives in this closure and starts at 1 on each initFocus call. Each pinch
        // step multiplies it: 2.0 with a step factor of 1.1 becomes 2.2, shown as "2.2x".
        var zoom = 1f
        val scale = ScaleGestureDetector(gpuimage.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Returning false when zoom is unsupported leaves both the factor and the label
                // untouched.
                if (!cameraLoader.isSupportZoom) return false
                zoom = (zoom * detector.scaleFactor).coerceIn(1f, cameraLoader.maxZoom)
                cameraLoader.setZoom(zoom)
                tvZoom.text = String.format("%.1fx", zoom)
                return true
            }
        })
        gpuimage.setOnTouchListener { _, event ->
            scale.onTouchEvent(event)
            // Every event feeds the pinch detector first. A lifted finger counts as a tap only
            // when no pinch is running.
            if (event.actionMasked == MotionEvent.ACTION_UP && !scale.isInProgress) {
                val x = event.x.toInt()
                val y = event.y.toInt()
                focusView.setXY(x, y)
                val half = 100
                // A 200 by 200 pixel square around the tap, clipped to the view. A tap at (50,
                // 300) gives (-50, 200, 150, 400), which clips to (0, 200, 150, 400).
                val area = Rect(x - half, y - half, x + half, y + half).apply { intersect(0, 0, gpuimage.width, gpuimage.height) }
                // The callback hands the exposure bounds to the focus view, upper before lower.
                cameraLoader.focusAtPoint(MeteringRectangle(area, MeteringRectangle.METERING_WEIGHT_MAX)) { lower, upper ->
                    focusView.setExposureCompensation(true, upper, lower)
                }
            }
            // Returning true consumes every touch event on the preview.
            true
        }
    }

    /**
     * Waits out the timer, then takes the filtered frame, turned upright by the device's turn,
     * with the watermark in its lower left corner, and saves it to the gallery and the app folder.
     */
    fun delayCapturePhoto(gpuimage: GPUImageView, degrees: Int) {
        viewModelScope.launch {
            // Clearing the watermark first means the wait below can only end on a bitmap set for
            // this capture, never one left from the last.
            waterBitmap.value = null
            captureState.emit(CaptureState.CaptureStarted(waterState.value))
            // The timer's seconds become milliseconds: DELAY_5 waits 5000 ms and None waits 0.
            delay(countTimeState.value.seconds * 1000L)
            // With a watermark on, this suspends until waterBitmap turns non-null. The capture
            // does not go ahead until then.
            if (waterState.value != WaterState.None) waterBitmap.first { it != null }
            try {
                // Capture, compose and both file writes run on the IO dispatcher. Any exception
                // from them, including a failed gallery save, is reported as CaptureFailed.
                val file = withContext(Dispatchers.IO) { save(compose(gpuimage.capture(), degrees)) }
                captureState.emit(CaptureState.CaptureFinished(file))
            } catch (e: Exception) {
                captureState.emit(CaptureState.CaptureFailed(e))
            }
        }
    }

    private fun compose(frame: Bitmap, degrees: Int): Bitmap {
        // Rotating by minus the device angle turns the frame upright. At 90 or 270 degrees, width
        // and height swap.
        val upright = if (degrees == 0) frame else
            Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, Matrix().apply { postRotate(-degrees.toFloat()) }, true)
        // The mutable copy lets a Canvas draw on it. The copy is made even when no rotation
        // happened.
        val photo = upright.copy(Bitmap.Config.ARGB_8888, true)
        // The mark is drawn only if the watermark is still on when compose runs.
        waterBitmap.value?.takeIf { waterState.value != WaterState.None }?.let { mark ->
            val margin = photo.width / 20f
            Canvas(photo).drawBitmap(mark, margin, photo.height - mark.height - margin, null)
        }
        return photo
    }

    /**
     * The PNG file is written first; PNG ignores the quality of 100. The gallery copy follows, and
     * a false result there throws after the file already exists.
     */
    private fun save(photo: Bitmap) = IFileUtils.getInstance().createFile(IFileType.PNG).also { file ->
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        check(IFileUtils.getInstance().saveBitmap2Gallery(photo, IImageType.PNG)) { "相册保存失败" }
    }
}
