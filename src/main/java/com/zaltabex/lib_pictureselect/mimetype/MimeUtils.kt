/*
 * Maps six extensions to five image MIME types, ignoring case in both directions; jpg and jpeg
 * share image/jpeg, so the reverse lookup gives the first entry, jpg, and unknown or null input
 * gives null.
 */
package com.zaltabex.lib_pictureselect.mimetype

/** The picture types the picker reads and writes. */
object MimeUtils {
    private val types = mapOf("png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg",
        "webp" to "image/webp", "gif" to "image/gif", "bmp" to "image/bmp")

    @JvmStatic
    fun guessMimeTypeFromExtension(extension: String?): String? = types[extension?.lowercase()]

    @JvmStatic
    fun guessExtensionFromMimeType(mimeType: String?): String? =
        types.entries.firstOrNull { it.value == mimeType?.lowercase() }?.key
}
