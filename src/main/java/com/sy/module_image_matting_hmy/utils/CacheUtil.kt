/*
 * Central place for the module's file locations and a few file operations. init must run first. It
 * builds the cache, unzip, draft, zip and style-move folders under the app's private storage and
 * creates them. It also points the save folder at the shared DCIM directory, so reading
 * imgCacheDir or imgSaveDir before init throws. The getters and setters let other code read or
 * redirect the four string paths. The helpers unzip archives, write bitmaps as PNG and copy cached
 * images into the public gallery.
 */
package com.sy.module_image_matting_hmy.utils

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.zaltabex.lib_pictureselect.mimetype.MimeUtils
import com.zaltabex.lib_pictureselect.utils.FileQUtils
import com.zaltabex.libbasecoreui.utils.BuildSdkUtils
import java.io.File
import java.io.FileOutputStream

object CacheUtil {
    //图片临时保存路径（扣图用）
    lateinit var imgCacheDir: File

    //原始图片保存路径
    lateinit var imgSaveDir: File

    /**
     * As built by init, each of these path strings ends with a separator, so callers can append a
     * file name directly.
     */
    private var UNZIP_FOLDER_PATH = ""

    private var DRAFT_CACHE_DIR = ""
    private var TEMP_STYLE_MOVE_ZIP_PATH = ""
    private var UNZIP_STYLE_MOVE_FOLDER_PATH = ""


    fun init(application: Application) {
        UNZIP_FOLDER_PATH = application.cacheDir.path + File.separator + "unzip" + File.separator
        imgCacheDir = File(application.filesDir.toString() + File.separator + "imgMattingCache")
        imgSaveDir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + File.separator)
        DRAFT_CACHE_DIR =
            application.cacheDir.path + File.separator + "draftCache" + File.separator
        TEMP_STYLE_MOVE_ZIP_PATH =
            application.cacheDir.path + File.separator + "zip" + File.separator
        UNZIP_STYLE_MOVE_FOLDER_PATH =
            UNZIP_FOLDER_PATH + "stylemove" + File.separator

        FileUtils.createOrExistsDir(imgCacheDir)
        FileUtils.createOrExistsDir(UNZIP_FOLDER_PATH)
        FileUtils.createOrExistsDir(DRAFT_CACHE_DIR)
        FileUtils.createOrExistsDir(TEMP_STYLE_MOVE_ZIP_PATH)
        FileUtils.createOrExistsDir(UNZIP_STYLE_MOVE_FOLDER_PATH)
    }

    //解压文件，返回解压出的第一个文件夹名，失败返回"NULL"
    fun upZipCutSameDataToFolder(zipPath:String,outputPath:String):String{
        try{
            val unzipFiles = ZipUtils.unzipFile(zipPath, outputPath)
            // Returns the first extracted entry's name only when that entry is a directory. An
            // empty archive or one whose first entry is a file gives an empty string, and any
            // exception gives the text NULL, so callers must check for both.
            return if (unzipFiles != null && unzipFiles.size > 0 && unzipFiles[0].isDirectory) {
                unzipFiles[0].name //文件夹名字
            } else {
                ""
            }
        }catch (e:java.lang.Exception){
            return "NULL"
        }
    }


    /**
     * 图片Bitmap保存至本地
     * @param bitmap 位图
     * @param path 保存路径
     */
    fun bitmapSaveToLocal(bitmap: Bitmap, path: String): Boolean {
        return try {
            // Overwrites any file already at the path; any failure, such as a missing folder, is
            // reported as false.
            val fos = FileOutputStream(path)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 从Cache目录移到公共目录
     */
    fun moveImageToPublic(context: Context, cachePath:String):Boolean{
        val file = File(cachePath)
        // From Android Q the copy is left to the picker library's helper. Earlier versions copy
        // the file into DCIM under the same name and broadcast a media scan so the gallery picks
        // it up.
        if (BuildSdkUtils.isAndroidQ()){
            return FileQUtils.copyImagePrivateToDCIM(
                context,
                MimeUtils.guessExtensionFromMimeType("png"),
                cachePath, file.name
            )
        }else{
            val toPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()+ File.separator+file.name
            if (FileUtils.copy(cachePath, toPath)){
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(toPath))))
                return true
            }
            return false
        }
    }

    fun getDRAFT_CACHE_DIR(): String {
        return DRAFT_CACHE_DIR
    }

    fun getTEMP_STYLE_MOVE_ZIP_PATH(): String {
        return TEMP_STYLE_MOVE_ZIP_PATH
    }

    fun getUNZIP_FOLDER_PATH(): String {
        return UNZIP_FOLDER_PATH
    }

    fun getUNZIP_STYLE_MOVE_FOLDER_PATH(): String {
        return UNZIP_STYLE_MOVE_FOLDER_PATH
    }

    fun setDRAFT_CACHE_DIR(path: String) {
        DRAFT_CACHE_DIR = path
    }

    fun setTEMP_STYLE_MOVE_ZIP_PATH(path: String) {
        TEMP_STYLE_MOVE_ZIP_PATH = path
    }

    fun setUNZIP_FOLDER_PATH(path: String) {
        UNZIP_FOLDER_PATH = path
    }

    fun setUNZIP_STYLE_MOVE_FOLDER_PATH(path: String) {
        UNZIP_STYLE_MOVE_FOLDER_PATH = path
    }
}
