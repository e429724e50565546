// Stand-in for the maker's file toolkit (com.ijj.tookit, not served by any registry): the app's
// own folder, reading a picture, new files in that folder, and saving a picture to the gallery.
package com.ijj.tookit.file

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import java.io.File

enum class IFileType(val extension: String) { PNG("png"), JPG("jpg") }

enum class IImageType(val format: Bitmap.CompressFormat, val mimeType: String) {
    PNG(Bitmap.CompressFormat.PNG, "image/png"),
    JPG(Bitmap.CompressFormat.JPEG, "image/jpeg")
}

class IFileUtils private constructor() {

    /** The app's files folder for downloads and pictures, without a trailing separator. */
    val appDir: String
        get() = File(Utils.getApp().filesDir, "app").apply { mkdirs() }.absolutePath

    fun readBitmapByPath(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    fun createFile(type: IFileType): File = File(appDir, "${System.currentTimeMillis()}.${type.extension}")

    /** Saves the picture into the shared Pictures folder; returns whether it was written. */
    fun saveBitmap2Gallery(bitmap: Bitmap, type: IImageType): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.${type.name.lowercase()}")
            put(MediaStore.Images.Media.MIME_TYPE, type.mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = Utils.getApp().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return resolver.openOutputStream(uri)?.use { bitmap.compress(type.format, 100, it) } ?: false
    }

    companion object {
        @get:JvmName("instance")
        val instance: IFileUtils by lazy { IFileUtils() }

        @JvmStatic
        fun getInstance(): IFileUtils = instance
    }
}
