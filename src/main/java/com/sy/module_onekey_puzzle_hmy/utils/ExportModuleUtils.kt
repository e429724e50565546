/*
 * Hands exported files to other apps through ACTION_SEND intents. A lazily created singleton
 * offers WeChat, QQ and generic share methods. The WeChat and QQ entry points first scan the
 * installed package list for the client's package name and show a toast instead of sharing when it
 * is absent. Each share builds its stream URI in one of two ways: when BuildSdkUtils.isAndroidQ()
 * is true, the caller's URI string is parsed; otherwise a FileProvider URI is made under the
 * authority <packageName>.fileProvider, which the manifest must declare. Overloads without the URI
 * string always use FileProvider.
 */
package com.sy.module_onekey_puzzle_hmy.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.utils.BuildSdkUtils
import java.io.File
import kotlin.jvm.JvmStatic

class ExportModuleUtils private constructor() {

    companion object {
        @JvmStatic
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ExportModuleUtils() }
    }

    /**
     * 分享微信好友
     */
    fun shareToWeChat(context: Context, picFile: File?, currentVideoUri: String) {
        if (isWeixinAvailable(context)) {
            // currentVideoUri is used by the private overload only when BuildSdkUtils.isAndroidQ()
            // is true; otherwise picFile supplies the URI.
            shareWechatFriend(context, picFile, currentVideoUri)
        } else {
            ToastUtils.showShort("请先安装微信")
        }
    }

    /**
     * 检查是否有微信
     */
    fun isWeixinAvailable(context: Context): Boolean {
        // Walks every installed package and returns at the first one named after WeChat. The flag
        // passed equals 0, so no extra package details are requested. The list follows Android's
        // package visibility rules, so it contains WeChat only if WeChat is visible to this app.
        val packageManager = context.packageManager
        val pinfo =
            packageManager.getInstalledPackages(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
        if (pinfo != null) {
            val pInfoSize = pinfo.size
            for (i in 0 until pInfoSize) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Same scan as isWeixinAvailable, matching the QQ package name instead.
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        val pinfo =
            packageManager.getInstalledPackages(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
        if (pinfo != null) {
            val pInfoSize = pinfo.size
            for (i in 0 until pInfoSize) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mobileqq") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Targets WeChat's share-image activity through an explicit component, then wraps it in a
     * chooser. If picFile is null, is not a regular file or does not exist, the intent is still
     * started, only without EXTRA_STREAM.
     */
    private fun shareWechatFriend(context: Context, picFile: File?, currentVideoUri: String?) {
        val intent = Intent()
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        intent.setComponent(cmp)
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"

        if (picFile != null && picFile.isFile && picFile.exists()) {
            var fileUri: Uri? = null
            if (BuildSdkUtils.isAndroidQ()) {
                // On this branch picFile is only checked for existence; the URI actually shared
                // comes from currentVideoUri.
                fileUri = Uri.parse(currentVideoUri)
            } else {
                fileUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileProvider",
                    picFile
                )
            }

            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context!!.startActivity(Intent.createChooser(intent, "Share"))
    }

    /**
     * share to wechat friend
     *
     * @param picFile
     */
    fun shareWechatFriend(context: Context, picFile: File) {
        // Always builds a FileProvider URI, so picFile must lie under a path the provider is
        // configured to share; otherwise getUriForFile throws IllegalArgumentException, and
        // nothing here catches it.
        val intent = Intent()
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        intent.setComponent(cmp)
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"

        if (picFile.isFile && picFile.exists()) {
            val fileUri: Uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileProvider",
                picFile
            )
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context!!.startActivity(Intent.createChooser(intent, "Share"))
    }

    /**
     * 分享QQ
     */
    fun shareToQQ(context: Context, videoPath: String, currentVideoUri: String) {
        if (!isQQClientAvailable(context)) {
            ToastUtils.showShort("未安装手机" + "QQ")
            return
        }

        // Any exception while building or starting the intent, such as a FileProvider error or
        // ActivityNotFoundException, is caught and shown as a failure toast.
        try {
            val file = File(videoPath)
            val intent = Intent(Intent.ACTION_SEND)

            val fileUri: Uri? = if (BuildSdkUtils.isAndroidQ()) {
                Uri.parse(currentVideoUri)
            } else {
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileProvider", file
                )
            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.type = "image/*"
            // The explicit class sends the image straight to QQ's JumpActivity, with no chooser.
            intent.setClassName(
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)

            context?.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("分享失败！")
        }
    }

    /**
     * Same flow as the three-argument overload, except that the URI always comes from FileProvider
     * whatever the SDK check would say.
     */
    fun shareToQQ(context: Context, videoPath: String) {
        if (!isQQClientAvailable(context)) {
            ToastUtils.showShort("未安装手机QQ")
            return
        }

        try {
            val file = File(videoPath)
            val intent = Intent(Intent.ACTION_SEND)
            val fileUri: Uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileProvider", file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.type = "image/*"
            intent.setClassName(
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)

            context?.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("分享失败！")
        }
    }

    /**
     * 更多分享
     */
    fun shareToMore(context: Context, videoPath: String, currentVideoUri: String) {

        // When videoPath does not exist, nothing happens, not even a toast. On the isAndroidQ
        // branch the file is checked, but currentVideoUri is what gets shared.
        try {
            val intent = Intent(Intent.ACTION_SEND)

            val file = File(videoPath)
            if (file.exists()) {
                intent.type = "video/*"

                if (BuildSdkUtils.isAndroidQ()) {

                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(currentVideoUri));

                } else {
                    intent.putExtra(
                        Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            context,
                            context.packageName + ".fileProvider", file
                        )
                    )
                }


                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                intent.putExtra(Intent.EXTRA_SUBJECT, "发送文件...")
                intent.putExtra(Intent.EXTRA_TEXT, "发送文件...")
                // Unlike the QQ methods, this goes through a chooser rather than a fixed
                // component. No FLAG_ACTIVITY_NEW_TASK is set here, so context should be an
                // Activity.
                context.startActivity(Intent.createChooser(intent, "Share File"))
            }
        } catch (e: Exception) {
            ToastUtils.showShort("分享失败！")
        }

    }

}
