/*
 * Launches ACTION_SEND share intents aimed at two specific app packages or at the system chooser,
 * exposing files through the app's FileProvider authority (package name plus ".fileProvider"). One
 * lazily created instance serves all callers. The package-specific share methods first scan the
 * installed-package list for their target and show a short toast instead of sending when it is
 * absent. shareToQQ chooses between the caller's URI string on Android Q and later and a
 * FileProvider URI on older releases, and turns any exception into a failure toast.
 */
package com.zaltabex.lutfilter.util

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.utils.BuildSdkUtils
import java.io.File

/**
 * The lint warning is suppressed because both availability checks enumerate installed packages
 * through getInstalledPackages.
 */
@SuppressLint("QueryPermissionsNeeded")
class ExportModuleUtils private constructor() {

    companion object {
        @JvmStatic
        val instance: ExportModuleUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = {
            ExportModuleUtils()
        })
    }


    /**
     * When the package is missing, only a toast is shown and no intent is sent.
     */
    fun shareToWeChat(context:Context, picFile: File?, currentVideoUri: String) {
        if (isWeixinAvailable(context)) {
            shareWechatFriend(context, picFile, currentVideoUri)
        } else {
            ToastUtils.showShort("请先安装微信")
        }
    }

    fun isWeixinAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        // 获取所有已安装程序的包信息
        val pinfo = packageManager.getInstalledPackages(0)
        // Scans every installed package and returns true on the first exact name match; an empty
        // list or no match gives false.
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    /**
     * Same scan as isWeixinAvailable, for a different package name.
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        // 获取所有已安装程序的包信息
        val pinfo = packageManager.getInstalledPackages(0)
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mobileqq") {
                return true
            }
        }
        return false
    }

    /**
     * 分享图片至微信好友
     */
    private fun shareWechatFriend(context: Context,picFile: File?, currentVideoUri: String?) {
        val intent = Intent()
        // The explicit component addresses the intent to one activity of the target package before
        // it is wrapped in the chooser below.
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        intent.setComponent(cmp)
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        // The stream extra is added only for an existing regular file; for null, a directory or a
        // missing path, the intent is still sent with no attachment.
        if (picFile != null && picFile.isFile && picFile.exists()) {
            // The authority must match a provider declared by the app, otherwise getUriForFile
            // throws IllegalArgumentException.
            val uri: Uri? = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", picFile!!)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        // Starting an activity from a non-Activity context requires a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(Intent.createChooser(intent, "Share"))
    }

    /**
     * QQ交流
     */
    fun shareToQQ(context: Context,videoPath: String, currentVideoUri: String) {
        if (!isQQClientAvailable(context)) {
            ToastUtils.showShort("未安装手机QQ")
            return
        }
        try {
            val file = File(videoPath)
            val intent = Intent(Intent.ACTION_SEND)
            // On Android Q and later the caller's URI string is used as is and the File built from
            // videoPath is ignored; below Q that file is wrapped by the FileProvider.
            val uri: Uri = if (BuildSdkUtils.isAndroidQ()) {
                Uri.parse(currentVideoUri)
            } else {
                FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
            }
            //加入uri表示所有者授权，不设置容易出现无法读取的问题（特别是高版本权限管理更加严格）
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.type = "video/mp4"

            // Targets JumpActivity directly without a chooser; if it cannot be resolved,
            // startActivity throws and the catch shows the failure toast.
            intent.setClassName(
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            context.startActivity(intent)
        } catch (e: Exception) {
            // 发生异常时执行的代码
            ToastUtils.showShort("分享失败！")
        }
    }

    /**
     * 调用系统的其他分享渠道
     */
    fun shareToMore(context: Context,videoPath: String,currentUri: String) {
        val intent = Intent(Intent.ACTION_SEND)
        val file = File(videoPath)
        // A missing file ends the call silently, with no toast.
        if (file.exists()) {
            intent.type = "image/*"
            var uri: Uri? = null
            uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_SUBJECT, "发送文件...")
            intent.putExtra(Intent.EXTRA_TEXT, "发送文件...")
            context.startActivity(Intent.createChooser(intent, "Share File"))
        }
    }

}
