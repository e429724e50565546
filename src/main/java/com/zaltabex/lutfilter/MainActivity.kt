/*
 * Lets the user put one image into a per-session cache file and then opens LutImageFilterActivity
 * on that file. The image comes either from a camera capture written straight to a FileProvider
 * uri or from a gallery pick that is copied into the file. onCreate must run first, because it
 * sets the shared cacheFile and uri through newCacheUri. The launcher callbacks, openActivity and
 * onDestroy all read that state. The visibility of tvTip follows whether cacheFile is currently
 * readable, and the file is deleted when the activity is destroyed.
 */
package com.zaltabex.lutfilter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.zaltabex.libbasecoreui.utils.BaseConfigFileProvider
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zaltabex.lutfilter.activity.LutImageFilterActivity
import com.zaltabex.lutfilter.activity.PictureEditorViewModel2
import com.zaltabex.lutfilter.databinding.ModulePictureEditorMainActivityBinding
import com.zaltabex.lutfilter.extension.BaseModel
import com.zaltabex.lutfilter.extension.copyFileToCacheDir
import com.zaltabex.lutfilter.extension.dp2px
import com.zaltabex.lutfilter.extension.hide
import com.zaltabex.lutfilter.extension.show
import com.ll.permission.AllowPermissionUseCase
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class MainActivity : BaseViewModelActivity2<BaseModel, ModulePictureEditorMainActivityBinding>() {
    /**
     * Lateinit and assigned only in newCacheUri from onCreate, so every callback that reads it
     * depends on onCreate having run first.
     */
    private lateinit var cacheFile:File
    companion object{
        /**
         * Intent extra key that onCreate reads into isCommonType; it defaults to false when
         * absent.
         */
        const val IS_COMMON_TYPE = "is_common_type"
    }
    private var isCommonType: Boolean = false


    /**
     * Content uri pointing at cacheFile; it is the camera's output target and the fallback when a
     * pick returns no data uri.
     */
    var uri: Uri? = null


    private val pictureModel: PictureEditorViewModel2 by viewModel()


    private val mainViewModel: MainViewModel by viewModel()


    /**
     * TakePicture writes into the given uri and reports true on success, so on success the image
     * shown is the one now in cacheFile.
     */
    val takePictureLauncher: ActivityResultLauncher<Uri> = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (cacheFile.canRead()) {
            binding.tvTip.hide()
        } else {
            binding.tvTip.show()
        }
        if (it){
            Glide.with(this).load(uri).into(binding.ivImage)
            updateImage()

        }
    }

    /**
     * The result of the ACTION_PICK intent built by getPickImageIntent; only RESULT_OK is handled.
     */
    val pickPictureLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (cacheFile.canRead()) {
            binding.tvTip.hide()
        } else {
            binding.tvTip.show()
        }
        if (it.resultCode == RESULT_OK) {
            // picked is the picked item; uri stays on cacheFile, where the camera writes.
            var picked = uri
            // If the result intent or its data is null, picked stays the cache uri itself.
            it.data?.let {
                picked=it.data
            }
            Glide.with(this).load(picked).into(binding.ivImage)
            updateImage()
            copyFileToCacheDir(this, cacheFile, picked!!)
            // Checked again here so tvTip reflects cacheFile after copyFileToCacheDir has run.
            if (cacheFile.canRead()) {
                binding.tvTip.hide()
            } else {
                binding.tvTip.show()
            }
        }
    }

    /**
     * Fits the image view into the screen width and the space left below the settings icon.
     */
    private fun updateImage()
    {
        val layoutParams=binding.ivImage.layoutParams
        val position = IntArray(2)
        binding.ivSetting.getLocationInWindow(position)
        // Available height is the screen height minus the top of ivSetting in the window, the
        // navigation bar height and 164dp.
        val maxHeight=resources.displayMetrics.heightPixels-position[1]-BarUtils.getNavBarHeight()-dp2px(this,164)
        if(layoutParams.width>resources.displayMetrics.widthPixels&&layoutParams.height<=maxHeight)
        {
             layoutParams.apply {
                 // Height is scaled before width is overwritten, because width inside apply still
                 // holds the old value; e.g. 2160x1000 on a 1080px screen gives height
                 // 1000*1080/2160=500, then width 1080.
                 height=(layoutParams.height*resources.displayMetrics.widthPixels/width)
                 width= resources.displayMetrics.widthPixels
                 LogUtils.d("><=result:${width}--${height}")
             }
        }
        else if(layoutParams.width<=resources.displayMetrics.widthPixels&&layoutParams.height>maxHeight)
        {
            layoutParams.apply {
                // Integer scaling to fit the height, e.g. 800x3000 with maxHeight 1500 gives width
                // 800*1500/3000=400, then height 1500.
                width=(layoutParams.width*maxHeight/height)
                height=maxHeight
                LogUtils.d("<=>result:${width}--${height}")
            }
        }
        else if(layoutParams.width>resources.displayMetrics.widthPixels&&layoutParams.height>maxHeight)
        {
            // When both sides are too large, a landscape shape is fitted to the screen width and
            // any other shape to maxHeight.
            if (layoutParams.width>layoutParams.height)
            {
                layoutParams.apply {
                    height=(layoutParams.height*resources.displayMetrics.widthPixels/width)
                    width= resources.displayMetrics.widthPixels
                    LogUtils.d(">>result:${width}--${height}")
                }
            }else
            {
                layoutParams.apply {
                    width=(layoutParams.width*maxHeight/height)
                    height=maxHeight
                    LogUtils.d(">>result:${width}--${height}")
                }
            }

        }
        else
        {
            LogUtils.d("result:${layoutParams.width}--${layoutParams.height}")

        }
        // Reassigned so the view picks up the changed size.
        binding.ivImage.layoutParams=layoutParams

    }

    override fun createViewModel(): BaseModel {
        return BaseModel()
    }

    override fun createViewBinding(): ModulePictureEditorMainActivityBinding {
        return ModulePictureEditorMainActivityBinding.inflate(layoutInflater)
    }
    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before newCacheUri() creates this session's cache file name.
        mainViewModel.clearCacheFolder(cacheDir, System.currentTimeMillis())
        isCommonType = intent.getBooleanExtra(IS_COMMON_TYPE, false)


        pictureModel.queryAlbums()


        uri = newCacheUri()
         // The picker is launched inside the callback passed to
         // AllowPermissionUseCase.useGalleryImages.
         binding.ivAlbum.apply {

             setOnClickListener {
                 AllowPermissionUseCase.useGalleryImages(this@MainActivity, "相册权限", "用于实现照片制作，需要访问您的相册权限，如若拒绝，将无法使用上述功能。", "相册权限：该功能需要相册权限才可以正常运行，用于照片制作。") {
                     pickPictureLauncher.launch(getPickImageIntent())
                 }
             }
         }
        binding.ivCamera.apply {
            setOnClickListener {
                AllowPermissionUseCase.useCamera(this@MainActivity, "相机权限", "用于实现拍摄照片、录制视频进行创作，需要访问您的相机权限，如若拒绝，将无法使用上述功能。", "相机权限：该功能需要相机权限才可以正常运行，用于拍摄照片或录制视频等") {
                    // If uri were null the camera would simply not launch.
                    uri?.let {
                        takePictureLauncher.launch(it)
                    }
                }
            }
        }

        binding.ivFiltter.setOnClickListener {
            openActivity(1)
        }

        binding.tvFilter.setOnClickListener {
            openActivity(1)
        }

        checkAppUpdate()
    }

    /**
     * Only builds the path, named by the current milliseconds; the file is not created here.
     */
    private fun newCacheFile(): File {
        return File(cacheDir, "${System.currentTimeMillis()}.png")
    }


    /**
     * Replaces cacheFile as a side effect; the authority string must match a FileProvider declared
     * for this package, or getUriForFile fails.
     */
    private fun newCacheUri(): Uri {
        cacheFile = newCacheFile()
        return BaseConfigFileProvider.getUriForFile(
            this,
            "${applicationContext.packageName}.fileProvider",
            cacheFile
        )!!
    }

    /**
     * 选取图片
     */
    fun getPickImageIntent(): Intent {
        val intent = Intent(Intent.ACTION_PICK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        )
        return intent
    }

    /**
     * Shows a toast and stops when no readable image exists in cacheFile; otherwise isCommonType
     * chooses which filter screen receives its absolute path.
     */
    fun openActivity(type: Int = 0, tool: Int = 0) {
        AllowPermissionUseCase.useGalleryImages(this, "相册权限", "用于实现照片制作，需要访问您的相册权限，如若拒绝，将无法使用上述功能。", "相册权限：该功能需要相册权限才可以正常运行，用于照片制作。") {
            if (!cacheFile.canRead()) {
                ToastUtils.showShort("请选取图片")
                return@useGalleryImages
            }
            if (isCommonType) {
                LutImageFilterActivity.startCommonFilterActivity(
                    this@MainActivity,
                    cacheFile.absolutePath
                )
            } else {
                LutImageFilterActivity.startLutFilterActivity(
                    this@MainActivity,
                    cacheFile.absolutePath
                )
            }
        }

    }

    override fun onDestroy() {
        // The file is deleted only when it can be read, and before the superclass's onDestroy
        // runs.
        if (cacheFile.canRead()) {
            cacheFile.delete()
        }
        super.onDestroy()
    }


}
