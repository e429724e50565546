/*
 * Inserts a new image row into MediaStore under DCIM with the given name and type, then streams
 * the file at path into it; the Boolean form only reports whether that produced a uri.
 */
package com.zaltabex.lib_pictureselect.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Copies a private picture into the shared DCIM folder through MediaStore (Android 10 and later). */
object FileQUtils {

    @JvmStatic
    fun copyImageToDCIM(context: Context, mimeType: String?, path: String, fileName: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        }
        val resolver = context.contentResolver
        // insert gives null when the provider refuses the row, and nothing is written then.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            resolver.openOutputStream(uri)!!.use { out -> File(path).inputStream().use { it.copyTo(out) } }
            uri
        } catch (e: Exception) {
            // A failed copy deletes the inserted row so that no empty entry is left in the
            // gallery.
            resolver.delete(uri, null, null)
            null
        }
    }

    @JvmStatic
    fun copyImagePrivateToDCIM(context: Context, mimeType: String?, path: String, fileName: String): Boolean =
        copyImageToDCIM(context, mimeType, path, fileName) != null
}
