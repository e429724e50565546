/*
 * Runs a camera screen that shows live frames through a GPU filter, lets the user pick a lookup
 * filter from a store screen, set its strength and take a photo, and overlays a time and location
 * watermark that turns with the device. onCreate asks for camera permission and only then calls
 * initMyView, which builds the camera, the orientation listener, the click handlers and the state
 * collectors. A filter picked in the store comes back through the result launcher into filterInfo
 * and is applied once, on the next resume, by renderFilter. Location updates fill the watermark
 * text and are removed in onPause and requested again in onResume.
 */
package com.zaltabex.lutfilter.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.amazonaws.mobile.auth.core.signin.ui.DisplayUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.api.FilterInfo
import com.zaltabex.lutfilter.camera.Camera2Loader
import com.zaltabex.lutfilter.camera.CameraLoader
import com.zaltabex.lutfilter.camera.OrientationListener
import com.zaltabex.lutfilter.camera.ui.CameraExtensionsScreen
import com.zaltabex.lutfilter.camera.ui.model.CameraSize
import com.zaltabex.lutfilter.camera.ui.model.CameraViewModel
import com.zaltabex.lutfilter.camera.ui.model.FlashState
import com.zaltabex.lutfilter.camera.ui.model.RatioState
import com.zaltabex.lutfilter.camera.utils.CameraStateLayoutUtils
import com.zaltabex.lutfilter.camera.utils.FilterAliasToResUtils
import com.zaltabex.lutfilter.databinding.ModuleLutCameraFilterAcitivityBinding
import com.zaltabex.lutfilter.download.DownloadManager
import com.zaltabex.lutfilter.extension.BaseModel
import com.zaltabex.lutfilter.extension.doOnLaidOut
import com.zaltabex.lutfilter.extension.globalFilterList
import com.zaltabex.lutfilter.extension.hide
import com.zaltabex.lutfilter.extension.invisible
import com.zaltabex.lutfilter.extension.show
import com.zaltabex.lutfilter.gpui.GPUImageFilterTools
import com.zaltabex.lutfilter.util.FilterInitUtil
import com.zaltabex.lutfilter.view.PreviewDialog
import com.ijj.tookit.file.IFileUtils
import com.ll.permission.AllowPermissionUseCase
import java.io.File
import java.util.Date
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.util.Rotation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LutCameraFilterActivity :
    BaseViewModelActivity2<BaseModel, ModuleLutCameraFilterAcitivityBinding>() {

    /**
     * Registered in onCreate, since result launchers must be registered before the activity is
     * started; launched from the filter picker click.
     */
    private var registerActListener: ActivityResultLauncher<Intent>? = null
    private var categoryId = ""
    /**
     * Set by the store result and cleared by renderFilter after use, so each pick is applied only
     * once.
     */
    private var filterInfo: FilterInfo? = null
    var mCameraLoader: CameraLoader? = null
    var mCameraTipView: View? = null
    /**
     * Ratio option heights that are 0 here are removed in cameraReady, and changeSize compares its
     * arguments against these widths and heights.
     */
    internal val cameraSize by lazy { CameraSize.getCameraSize(this) }
    /**
     * Pixel inset kept from the preview edge when the watermark texts are moved for 90, 180 or 270
     * degrees.
     */
    internal val circleRadius = 20
    /**
     * Last degrees reported by the orientation listener; passed to the capture so the photo
     * matches how the device is held.
     */
    private var imgDegrees = 0
    internal val cameraExtensionsScreen by lazy {
        CameraExtensionsScreen(binding)
    }
    private val format by lazy { defaultFormat() }
    /**
     * Formats the current time on every read, so each access returns a fresh timestamp.
     */
    internal val timeFormat: String get() = format.format(Date(System.currentTimeMillis()))

    private val locationManager by lazy {
        this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    internal val vm: CameraViewModel by viewModels()

    private var filterAdjuster: GPUImageFilterTools.FilterAdjuster? = null

    companion object {
        @JvmStatic
        fun start(context: Context, categoryId: String) {
            // The extra key must match the one read back in onCreate.
            val intent = Intent(context, LutCameraFilterActivity::class.java)
            intent.putExtra("categoryId", categoryId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // toString on a missing extra gives the text "null", not null, so categoryId is never
        // null.
        categoryId = intent.getStringExtra("categoryId").toString()
        FilterInitUtil.setFilterCategoryId(categoryId)
        //沉浸式状态栏
        binding.container.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = BarUtils.getStatusBarHeight()
        }

        registerActListener =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    it.data?.let { data ->
                        filterInfo =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getSerializableExtra(
                                LutImageFilterActivity.FILTER_ITEM,
                                FilterInfo::class.java
                            ) as FilterInfo else data.getSerializableExtra(LutImageFilterActivity.FILTER_ITEM) as FilterInfo
                    }
                }
            }
        //先申请相机权限，拿到权限再初始化界面
        AllowPermissionUseCase.useCamera(
            this,
            "相机权限",
            "用于实现拍摄照片、录制视频进行创作，需要访问您的相机权限，如若拒绝，将无法使用上述功能。",
            "相机权限：该功能需要相机权限才可以正常运行，用于拍摄照片或录制视频等"
        ) {
            // Reached only once camera permission is granted, so nothing that initMyView sets up
            // exists before that.
            initMyView()
        }
    }

    override fun initView() {
    }

    /**
     * When GPS is off, the system location settings open and no updates are requested; the next
     * permission callback has to call this again.
     */
    internal fun initLocal() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            return
        }
        updateLocalData()
    }

    private var needUpdateLocation = false

    @SuppressLint("SetTextI18n")
    private fun updateLocalData() {
        // Set before the permission check, so onResume calls this again even if permission was
        // missing this time.
        needUpdateLocation = true
        //网络位置监听器
        val p = Manifest.permission.ACCESS_FINE_LOCATION
        val c = Manifest.permission.ACCESS_COARSE_LOCATION
        // Returns only when both fine and coarse permissions are denied; coarse alone is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(
                this,
                p
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                c
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The last known GPS fix is not stored; only the network provider updates below change the
        // watermark.
        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        try {
            // Network provider updates at most every 5000 ms and only after moving 10 m; a
            // SecurityException or any other failure is logged, not thrown.
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                5000,
                10f,
                locationListener
            )
        } catch (e: Exception) {
            LogUtils.e(e.toString())
        }
    }

    private fun removeLocalData() {
        // Called from onPause and onProviderDisabled; onResume requests updates again through
        // needUpdateLocation.
        locationManager.removeUpdates(locationListener)
    }

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {

            //用于根据经纬度获取地理位置（省份、城市）
            val geocoder = Geocoder(this@LutCameraFilterActivity)
            // Tied to lifecycleScope, so a lookup still running when the activity is destroyed is
            // cancelled.
            lifecycleScope.launch {
                try {
                    // The lookup waits on the network, so it runs off the main thread; its failure
                    // is caught below like the others.
                    val addresses = withContext(Dispatchers.IO) {
                        geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    }
                    // Only the first address is read, so a null list leaves the text unchanged,
                    // and an empty list throws at index 0 and ends in the catch with the toast.
                    if (addresses != null) {
                        val featureName =
                            if (addresses[0].featureName == null) "" else " . ${addresses[0].featureName}"
                        binding.tvWaterLocal.text = if (addresses[0].maxAddressLineIndex > 0) {
                            addresses[0].getAddressLine(1) + featureName
                        } else {
                            addresses[0].getAddressLine(0)
                        }
                    }
                } catch (e: Exception) {
                    ToastUtils.showLong("无法获取位置信息,请检查权限")
                    LogUtils.e(e)
                }
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onProviderEnabled(provider: String) {
            super.onProviderEnabled(provider)
            // Requests updates again when a provider is switched back on.
            updateLocalData()
        }

        override fun onProviderDisabled(provider: String) {
            removeLocalData()
        }
    }

    //用于记录上一次更改的时间
    private var lastScreenChangedTime = 0L

    private fun changeScreen(isPortrait: Boolean, degrees: Int) {
        //防止快速抖动导致按钮旋转异常
        val now = System.nanoTime()
        // 100_000_000 ns is 100 ms; orientation reports closer together than that are dropped, so
        // buttons do not spin back and forth on jitter.
        if (now - lastScreenChangedTime < 100_000_000L) {
            return
        }
        lastScreenChangedTime = now

        binding.apply {


            // ViewPropertyAnimator starts by itself on the next frame, so no start call is needed;
            // each of these views turns by the same degrees over 200 ms.
            picConstraint.animate()
                .rotation(degrees.toFloat())
                .setDuration(200)

            ivPreview.animate()
                .rotation(degrees.toFloat())
                .setDuration(200)


            includeFilterCl.filterSettingCl.animate()
                .rotation(degrees.toFloat())
                .setDuration(200)

            includeFilterCl.filterProgressCl.animate()
                .rotation(degrees.toFloat())
                .setDuration(200)
        }
        // The extension screen and the watermark follow the same degrees after the views above.
        cameraExtensionsScreen.screenChanged(isPortrait, degrees.toFloat())
        updateWaterPosition(degrees)
    }

    /**
     * Moves and turns the two watermark texts so they sit near a preview edge for each
     * orientation; degrees other than 90, 180 and 270 keep zero offsets, which puts them back in
     * place.
     */
    private fun updateWaterPosition(degrees: Int) {

        binding.apply {

            // Translation is cleared first because view.x and view.y include translation, so the
            // values read below are the laid-out positions; translationXBy from 0 then acts as an
            // absolute offset.
            tvWaterTime.translationX = 0f
            tvWaterTime.translationY = 0f
            tvWaterLocal.translationX = 0f
            tvWaterLocal.translationY = 0f

            var translationX = 0f
            var translationY = 0f
            var translationX1 = 0f
            var translationY1 = 0f

            //90度旋转
            if (degrees == 90) {
                // Example: x 300 and width 200 give centerX 400, translationX -(400 - 20) = -380
                // and translationY -100.
                val centerX = binding.tvWaterTime.x + binding.tvWaterTime.width / 2f

                translationX = -(centerX - circleRadius)
                translationY = -(binding.tvWaterTime.width / 2f)

                val centerX1 = binding.tvWaterLocal.x + binding.tvWaterLocal.width / 2f
                translationX1 = -(centerX1 - circleRadius)
                translationY1 = -(binding.tvWaterLocal.width / 2f)
            }

            //180度旋转
            if (degrees == 180) {
                val y = binding.tvWaterTime.y
                // Example: x 300 and y 500 give translations -280 and -480, moving the text to 20
                // px from the top-left corner.
                translationX = -(binding.tvWaterTime.x - circleRadius)
                translationY = -(y - circleRadius)

                val y1 = binding.tvWaterLocal.y
                translationX1 = -(binding.tvWaterLocal.x - circleRadius)
                translationY1 = -(y1 - circleRadius)
            }

            //270度旋转
            if (degrees == 270) {
                val y = binding.tvWaterTime.y
                translationY = -(y - binding.tvWaterTime.width / 2f)
                // Integer division here: a width of 201 gives 100, while translationY uses float
                // division.
                translationX = (binding.tvWaterTime.width / 2).toFloat()

                val y1 = binding.tvWaterLocal.y
                translationY1 = -(y1 - binding.tvWaterLocal.width / 2f)
                translationX1 = (binding.tvWaterLocal.width / 2).toFloat()
            }
            //位置
            tvWaterTime.animate()
                .rotation(degrees.toFloat())
                .translationXBy(translationX)
                .translationYBy(translationY)
                .setDuration(200)
            tvWaterLocal.animate()
                .rotation(degrees.toFloat())
                .translationXBy(translationX1)
                .translationYBy(translationY1)
                .setDuration(200)
        }

    }

    /**
     * Created in initOrientation, which runs only after camera permission, so onDestroy checks
     * isInitialized first.
     */
    private lateinit var orientationListener: OrientationListener
    /**
     * Set in onPause so onResume restarts the camera only after a real pause, not on the first
     * resume.
     */
    private var isOnPauseCamera = false
    private fun initOrientation() {
        // Every reported change updates imgDegrees, even when changeScreen drops it as too close
        // to the last one.
        orientationListener = OrientationListener(this) { isPortrait, degrees ->
            imgDegrees = degrees
            //在这里响应屏幕旋转
            changeScreen(isPortrait, degrees)
        }
        //启动
        orientationListener.enable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::orientationListener.isInitialized) {
            orientationListener.disable()
        }
        needUpdateLocation = false
    }

    private fun initCamera() {
        // The callback hides the preview and resets its rotation when it reports portrait;
        // updateGPUImageRotate shows the preview again 1 s later.
        mCameraLoader = Camera2Loader(this) { isPortrait ->
            if (isPortrait) {
                binding.gpuimage.invisible()
                updateGPUImageRotate()
            }
        }
        binding.gpuimage.addOnLayoutChangeListener(LayoutChangeListener(binding, this))
        // Frames may come from a camera thread, so they are passed to the view on the UI thread.
        mCameraLoader!!.setOnPreviewFrameListener { data, width, height ->
            runOnUiThread {
                binding.gpuimage.updatePreviewFrame(data, width, height)
            }
        }

        // Starts in the 1:1 size before any ratio is chosen.
        changeSize(cameraSize.w_1_1, cameraSize.h_1_1)
        binding.gpuimage.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
        cameraReady()

        //设置控制回调
        vm.initFocus(binding.gpuimage, binding.tvZoom, mCameraLoader!!)
        mCameraTipView = with(CameraStateLayoutUtils) { createChangeTipView() }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun cameraReady() {

        // Drops each ratio option whose height in cameraSize is 0, leaving other options as they
        // are.
        cameraExtensionsScreen.screenRatio = cameraExtensionsScreen.screenRatio.filter {
            when {
                cameraSize.h_1_1 == 0 && it.typeMode == RatioState.RATIO_1_1 -> {
                    false
                }

                cameraSize.h_3_4 == 0 && it.typeMode == RatioState.RATIO_3_4 -> {
                    false
                }

                cameraSize.h_9_16 == 0 && it.typeMode == RatioState.RATIO_9_16 -> {
                    false
                }

                else -> {
                    true
                }
            }
        }
        vm.initCamera2(cameraSize)

    }
    /**
     * Order matters: initCamera creates mCameraLoader before initOrientation and the handlers use
     * it, and initData comes last so its collectors see the finished views.
     */
    fun initMyView() {
        initCamera()
        initOrientation()
        binding.includeFilterIntensityCl.constraint.hide()
        //滤镜强度所在坐标
        binding.includeFilterCl.filterSettingCl.setOnClickListener {
            binding.includeFilterIntensityCl.constraint.show()
            binding.includeFilterCl.constraint.hide()
            cameraExtensionsScreen.hideTopScreen()
        }

        //点击强度后隐藏
        binding.includeFilterIntensityCl.hideImg.setOnClickListener {
            binding.includeFilterIntensityCl.constraint.hide()
            binding.includeFilterCl.constraint.show()
            cameraExtensionsScreen.showTopScreen()
        }

        binding.includeFilterIntensityCl.sbFilter.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.includeFilterIntensityCl.filterProgressTv.text = progress.toString()
                binding.includeFilterCl.filterProgressHintTv.text = progress.toString()
                // Adjuster is null until a filter is set by switchFilterTo; requestRender redraws
                // even though the view already renders continuously.
                this@LutCameraFilterActivity.filterAdjuster?.adjust(progress)
                binding.gpuimage.requestRender()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.picConstraint.setOnClickListener {
            val intent = Intent(this, FilterStoreActivity::class.java)
            intent.putExtra(FilterStoreActivity.KEY_SHOW_TYPE, FilterStoreActivity.SHOW_AND_RETURN)
            intent.putExtra(FilterStoreActivity.KEY_USE_CAMERA, true)
            // SHOW_AND_RETURN with KEY_USE_CAMERA asks the store to return the pick; the result
            // callback in onCreate stores it in filterInfo.
            registerActListener?.launch(intent)
        }

        binding.cameraShutter.setOnClickListener {
            // Shows a spinner in place of the preview and disables the shutter, filter picker and
            // extension controls so they cannot start another capture meanwhile.
            binding.pbPreviewLoading.show()
            binding.ivPreview.hide()
            vm.delayCapturePhoto(binding.gpuimage, imgDegrees)
            binding.cameraShutter.isEnabled = false
            binding.picConstraint.isEnabled = false
            cameraExtensionsScreen.enableAll(false)
        }

        //需要设置定位权限
        cameraExtensionsScreen.setCheckLocationPermission {
            // Location updates start only after both location permissions are asked for and
            // granted.
            AllowPermissionUseCase.invoke(
                this,
                listOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), "location"
            ) {
                initLocal()
            }
        }

        binding.ivPreview.setOnClickListener {
            // The tag is read as a String; no tag means no dialog opens.
            it.tag?.let {
                PreviewDialog(this, it as String).show()
            }
        }
        initData()
    }
    override fun createViewModel(): BaseModel {
        return BaseModel()
    }

    override fun createViewBinding(): ModuleLutCameraFilterAcitivityBinding {
        return ModuleLutCameraFilterAcitivityBinding.inflate(layoutInflater)
    }

    private fun initData() {
        // Each collector runs in its own child coroutine, so one suspending collection does not
        // block the others; all end with lifecycleScope.
        lifecycleScope.launch {
            launch {
                collectCameraUiState()
            }
            launch {
                collectCaptureState()
            }
            launch {
                collectWaterState()
            }
            launch {
                collectAuxiliaryLineState()
            }
            launch {
                collectCameraActions()
            }
        }
    }

    internal fun changeSize(w: Int, h: Int) {
        try {
            // The top margin is chosen by exact match on both width and height; a size that
            // matches no ratio keeps its old margin, and the first matching branch wins if two
            // ratios share a size.
            val param = binding.layout.layoutParams as ConstraintLayout.LayoutParams
            when {
                w == cameraSize.w_1_1 && h == cameraSize.h_1_1 -> param.topMargin = DisplayUtils.dp(96)
                w == cameraSize.w_3_4 && h == cameraSize.h_3_4 -> param.topMargin = DisplayUtils.dp(66)
                w == cameraSize.w_9_16 && h == cameraSize.h_9_16 -> param.topMargin = DisplayUtils.dp(0)
                w == cameraSize.w_full && h == cameraSize.h_full -> param.topMargin = DisplayUtils.dp(0)
            }
            param.width = w
            param.height = h
            binding.layout.layoutParams = param
        } catch (e: Throwable) {
            // If the params are not ConstraintLayout params, only the size is set and the margin
            // is left alone.
            binding.layout.updateLayoutParams {
                width = w
                height = h
            }
            LogUtils.e(e.message)
        }

        try {
            val param1 = binding.ivLine.layoutParams as FrameLayout.LayoutParams
            when {
                // The 1:1, 3:4 and 9:16 sizes inset the guide line by 16 dp on each side; only
                // full screen uses 0.
                w == cameraSize.w_1_1 && h == cameraSize.h_1_1 -> {
                    param1.apply {
                        leftMargin = DisplayUtils.dp(16)
                        rightMargin = DisplayUtils.dp(16)
                    }
                }

                w == cameraSize.w_3_4 && h == cameraSize.h_3_4 -> {
                    param1.apply {
                        leftMargin = DisplayUtils.dp(16)
                        rightMargin = DisplayUtils.dp(16)
                    }
                }

                w == cameraSize.w_9_16 && h == cameraSize.h_9_16 -> {
                    param1.apply {
                        leftMargin = DisplayUtils.dp(16)
                        rightMargin = DisplayUtils.dp(16)
                    }
                }

                w == cameraSize.w_full && h == cameraSize.h_full -> {
                    param1.apply {
                        leftMargin = DisplayUtils.dp(0)
                        rightMargin = DisplayUtils.dp(0)
                    }
                }
            }
            binding.ivLine.layoutParams = param1
        } catch (e: Throwable) {
            LogUtils.e(e.message)
        }
    }

    internal fun changeFlashState(state: FlashState) {
        mCameraLoader?.setFlashMode(state)
    }

    private fun updateGPUImageRotate() {
        // Camera orientation values other than 90, 180 and 270 map to NORMAL in getRotation.
        val rotation = getRotation(mCameraLoader!!.cameraOrientation)

        var flipHorizontal = false
        var flipVertical = false
        // Front camera at 0 or 180 flips horizontally only, at 90 or 270 vertically only; the back
        // camera is never flipped.
        flipVertical = if (mCameraLoader!!.isFrontCamera) {
            if (rotation === Rotation.NORMAL || rotation === Rotation.ROTATION_180) {
                //前置摄像头旋转为0度或180度时，特殊处理，要翻转
                flipHorizontal = true
                false
            } else {
                true
            }
        } else {
            false
        }

        binding.gpuimage.gpuImage.setRotation(
            rotation,
            flipHorizontal,
            flipVertical
        )
        // The preview was hidden by the loader callback; it becomes visible 1 s after the rotation
        // is set.
        binding.gpuimage.postDelayed({
            binding.gpuimage.show()
        }, 1000)
    }

    private fun getRotation(orientation: Int): Rotation {
        return when (orientation) {
            90 -> Rotation.ROTATION_90
            180 -> Rotation.ROTATION_180
            270 -> Rotation.ROTATION_270
            else -> Rotation.NORMAL
        }
    }

    override fun onResume() {
        super.onResume()
        // isOnPauseCamera is never reset, so every resume after the first pause restarts the
        // camera and runs renderFilter.
        if (isOnPauseCamera) {
            onGPUImageResume()
        }
        if (needUpdateLocation) {
            updateLocalData()
        }
    }

    private fun onGPUImageResume() {
        // Waits until the view is laid out before resuming the camera, then waits 500 ms more
        // before applying a pending filter.
        binding.gpuimage.doOnLaidOut {
            mCameraLoader?.onResume()
            binding.gpuimage.postDelayed({
                renderFilter()
            }, 500)

        }
    }

    override fun onPause() {
        super.onPause()
        mCameraLoader?.onPause()
        isOnPauseCamera = true
        removeLocalData()
    }

    private fun renderFilter() {

        // Nothing to do unless a filter came back from the store since the last call.
        val filterItem = filterInfo ?: return
        binding.picConstraint.hide()
        binding.pbFilterLoading.show()

        //先切换到默认滤镜
        switchFilterTo(GPUImageFilterTools.createFilterForType(
            this, globalFilterList.filters[0]))

        //加载自定义的filter bitmap
        useFilterBitmap(filterItem) {
            binding.picConstraint.show()
            binding.pbFilterLoading.hide()
            // A null bitmap (failed download) keeps the default filter.
            it?.apply {
                switchFilterTo(
                    GPUImageFilterTools.createLookupFilter(
                        this
                    )
                )
            }
        }

        // An alias that maps to no resource (-1) falls back to a fixed background image.
        val filterPicResId = FilterAliasToResUtils.generateResId(filterItem.alias)
        val preview = if (filterPicResId == -1) R.mipmap.img_jjfl_00 else filterPicResId
        binding.apply {
            Glide.with(this@LutCameraFilterActivity).load(preview).into(binding.ivPicBg)
            Glide.with(this@LutCameraFilterActivity).load(filterItem.preview).into(ivFilter)
        }
        // Cleared right away while the bitmap may still be loading; the callback keeps its own
        // reference to filterItem.
        filterInfo = null
    }

    /**
     * Hands action a bitmap from the cached png when present, otherwise after downloading and
     * unzipping; for an empty zip URL, action is never called.
     */
    private fun useFilterBitmap(filter: FilterInfo, action: (Bitmap?) -> Unit) {
        val zip = filter.zip
        if (TextUtils.isEmpty(zip)) {
            LogUtils.e("zip url is null")
            return
        }
        //zip文件为:zawn--2023022314153644.zip
        val originZipPathName = zip!!.substring(zip.lastIndexOf("/"))
        val originZipFile = File(IFileUtils.getInstance().appDir + originZipPathName)
        //zip解压后为：zawn--2023022314153644.png
        val unzipFileName = originZipPathName.split("--")[0] + ".png"
        val unzipFile = File(IFileUtils.getInstance().appDir + unzipFileName)
        if (unzipFile.exists()) {
            action(IFileUtils.getInstance().readBitmapByPath(unzipFile.absolutePath))
            return
        }
        // The download callback may not be on the UI thread, so action and the toast run through
        // runOnUiThread; nothing runs until start is called.
        DownloadManager(this).downLoadFile(zip, originZipFile) { isUnzipOk, unzipPath ->
            runOnUiThread {
                //是否解压成功，如果成功则拿到解压后的文件
                if (isUnzipOk) {
                    action(IFileUtils.getInstance().readBitmapByPath(unzipPath))
                } else {
                    action(null)
                    ToastUtils.showShort("滤镜加载失败")
                }
            }
        }.start() //启动下载
    }

    private fun switchFilterTo(filter: GPUImageFilter) {
        binding.apply {
            // A filter of the same class as the current one is ignored, and so is its adjuster.
            if (gpuimage.filter == null || gpuimage.filter.javaClass != filter.javaClass) {
                gpuimage.filter = filter

                filterAdjuster = GPUImageFilterTools.FilterAdjuster(filter)

                if (filterAdjuster?.canAdjust() == true) {
                    //取出seekbar中的progress
                   includeFilterIntensityCl.sbFilter.progress = 100
                    includeFilterIntensityCl.filterProgressTv.text =
                        includeFilterIntensityCl.sbFilter.progress.toString()
                    includeFilterCl.filterProgressHintTv.text =
                        includeFilterIntensityCl.sbFilter.progress.toString()
                    filterAdjuster?.adjust(includeFilterIntensityCl.sbFilter.progress)

                }
            }
        }
    }

}
