/*
 * Lets an activity obtain one image as a file path, either from the camera or from the gallery,
 * and delivers that path through action. Both sources end in the same cached PNG: the camera
 * writes straight into it through a FileProvider URI made in init, and a gallery pick is copied
 * into it. Both result launchers are registered while the object is constructed, so it must be
 * created before the activity reaches STARTED; action should be set before showPickPicDialog is
 * called.
 */
package com.zaltabex.lutfilter.util

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog
import com.zaltabex.libbasecoreui.mvp.BaseActivity
import com.zaltabex.libbasecoreui.utils.BaseConfigFileProvider
import com.zaltabex.lutfilter.extension.copyFileToCacheDir
import com.ijj.tookit.file.IFileType
import com.ijj.tookit.file.IFileUtils
import com.ll.permission.AllowPermissionUseCase
import java.io.File

class FilterUseUtils(private val context: BaseActivity) {
    private var uri: Uri? = null
    /**
     * One file serves both sources, so each new result overwrites the last and callers always
     * receive the same path.
     */
    private val cacheFile = IFileUtils.getInstance().createFile(IFileType.PNG)
    private val takePictureLauncher = context.registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { result ->
        if (result) {
            // Only a successful capture is reported; a cancelled capture leaves action uncalled.
            action?.invoke(cacheFile.absolutePath)
        }
    }

    //相册
    private val pickPictureLauncher =
        context.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == RESULT_OK) {
                // 相册返回的地址单独保存，拍照用的地址保持不变
                var pickedUri = uri
                activityResult.data?.let {
                    // When the result carries an Intent, its content URI replaces the camera URI
                    // fallback.
                    pickedUri = it.data
                }
                copyFileToCacheDir(context, cacheFile, pickedUri!!)
                action?.invoke(cacheFile.absolutePath)
            }
        }

    init {
        uri = BaseConfigFileProvider.getUriForFile(
            context,
            context.packageName + ".fileProvider",
            cacheFile
        )
    }

    fun showPickPicDialog(context:FragmentActivity) {
        val dialog = CommonTipsDialog(
            context,
            "请选择导入图片",
            "相册导入",
            "拍照导入"
        )
        dialog.isAutoDismiss = true
        // The cancel button is the album choice and the confirm button is the camera choice.
        dialog.setCancelListener {
            fromAlbum(context)
        }
        dialog.setConfirmListener {
            fromCamera(context)
        }
        dialog.show()
    }

    var action: ((String) -> Unit)? = null
    private fun fromCamera(context:FragmentActivity) {
        AllowPermissionUseCase.useCamera(
            context,
            "相机权限",
            "用于实现拍摄照片、录制视频进行创作，需要访问您的相机权限，如若拒绝，将无法使用上述功能。",
            "相机权限：该功能需要相机权限才可以正常运行，用于拍摄照片或录制视频等"
        ) {
            // The launch is skipped when uri is null.
            uri?.apply {
                takePictureLauncher.launch(this)
            }
        }
    }

    private fun fromAlbum(context:FragmentActivity) {
        AllowPermissionUseCase.useGalleryImages(
            context,
            "相册权限",
            "用于实现照片制作，需要访问您的相册权限，如若拒绝，将无法使用上述功能。",
            "相册权限：该功能需要相册权限才可以正常运行，用于照片制作。"
        ) {
            pickPictureLauncher.launch(getPickImageIntent())

        }

    }

    /**
     * 获取取照片组件
     */
    private fun getPickImageIntent(): Intent {
        val intent = Intent(Intent.ACTION_PICK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        return intent
    }

}
