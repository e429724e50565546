/*
 * Manages the puzzle module's cache folders and image files. init must run first: it stores the
 * application and builds every folder path under the app cache directory, then creates the
 * folders; until it runs, the path fields are empty strings. The unzip helper reports the
 * top-level folder of an extracted archive, and the bitmap helper writes a PNG to a path. The move
 * helper copies such a file into the public DCIM folder, using the Q-specific copier when
 * BuildSdkUtils.isAndroidQ() is true and a plain copy plus media scan otherwise.
 */
package com.sy.module_onekey_puzzle_hmy.utils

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

    /**
     * Each path ends with a separator so callers can append file names directly; for example
     * UNZIP_ONEKEY_PUZZLE_FOLDER_PATH becomes <cacheDir>/unzip/onekeypuzzle/.
     */
    var UNZIP_FOLDER_PATH = ""
    var UNZIP_ONEKEY_PUZZLE_FOLDER_PATH = ""
    var UNZIP_FONT_FOLDER_PATH = ""
    var TEMP_CROP_IMAGE_FOLDER = ""
    var TEMP_ZIP_PATH = ""
    var TEMP_EXPORT_IMAGE_FOLDER = ""


    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Application
    fun init(application: Application) {

        mContext = application
        UNZIP_FOLDER_PATH = application.cacheDir.path + File.separator + "unzip" + File.separator
        TEMP_CROP_IMAGE_FOLDER =
            mContext.cacheDir.path + File.separator + "tempcrop" + File.separator
        UNZIP_ONEKEY_PUZZLE_FOLDER_PATH =
            UNZIP_FOLDER_PATH + "onekeypuzzle" + File.separator
        UNZIP_FONT_FOLDER_PATH =
            UNZIP_FOLDER_PATH + "font" + File.separator
        TEMP_ZIP_PATH =
            mContext.cacheDir.path + File.separator + "zip" + File.separator
        TEMP_EXPORT_IMAGE_FOLDER =
            mContext.cacheDir.path + File.separator + "export" + File.separator

        // createOrExistsDir keeps folders that already exist, so a repeated init call only
        // reassigns the same paths.
        FileUtils.createOrExistsDir(UNZIP_FOLDER_PATH)
        FileUtils.createOrExistsDir(UNZIP_ONEKEY_PUZZLE_FOLDER_PATH)
        FileUtils.createOrExistsDir(TEMP_CROP_IMAGE_FOLDER)
        FileUtils.createOrExistsDir(TEMP_EXPORT_IMAGE_FOLDER)
        FileUtils.createOrExistsDir(TEMP_ZIP_PATH)
        FileUtils.createOrExistsDir(UNZIP_FONT_FOLDER_PATH)

    }



    /**
     * Returns one of three results: the name of the first extracted entry when that entry is a
     * directory, "NULL" when extraction throws, and an empty string when the list is null, empty
     * or starts with a file. Callers must tell the "NULL" marker and the empty string apart.
     */
    fun upZipCutSameDataToFolder(zipPath: String, outputPath: String): String {

        try {
            val list = ZipUtils.unzipFile(zipPath, outputPath)
            if (list != null) {
                if (list.size > 0 && list[0].isDirectory) {
                    // File.name is only the last path component, so a first entry at
                    // <outputPath>/abc yields "abc" and callers join it with outputPath
                    // themselves.
                    val folderPath = list[0].name
                    return folderPath
                }
            }
        } catch (e : Exception){
            return "NULL"
        }

        return ""
    }


    /**
     * Writes the bitmap as lossless PNG, so the quality value 100 has no effect. Returns true only
     * when no exception was thrown; use closes the stream even on failure, and any error becomes
     * false.
     */
    fun bitmapSaveToLocal(bitmap: Bitmap, path: String): Boolean {
        var flag = false
        try {
            val file = File(path)
            FileOutputStream(file).use { fOut ->
                val imageFormat = Bitmap.CompressFormat.PNG
                bitmap.compress(imageFormat, 100, fOut)
                fOut.flush()
            }
            flag = true
        } catch (ignored: Exception) {
        }
        return flag
    }

    /**
     * Returns whether the copy succeeded. The Q branch declares the MIME type guessed from "png"
     * and reuses the cache file name as the display name.
     */
    fun moveImageToPublic(context: Context, cachePath: String): Boolean {
        val file = File(cachePath)
        if (BuildSdkUtils.isAndroidQ()) {
            val displayName = file.name
            return FileQUtils.copyImagePrivateToDCIM(
                context, MimeUtils.guessMimeTypeFromExtension("png"), cachePath,
                displayName
            )
        } else {
            val oldPath = cachePath
            val newPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .toString() + File.separator + file.name
            // A failed copy skips the broadcast and falls through to return false.
            if (FileUtils.copy(oldPath, newPath)) {
                // 通知相册更新
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(newPath))
                    )
                )
                return true
            }
        }
        return false
    }

}
