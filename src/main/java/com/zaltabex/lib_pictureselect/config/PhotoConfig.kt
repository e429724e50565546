package com.zaltabex.lib_pictureselect.config

object PhotoConfig {
    /** What the picker offers: photos, videos, or both. */
    enum class Mode(val mimeTypes: Array<String>) {
        PHOTO(arrayOf("image/*")),
        VIDEO(arrayOf("video/*")),
        ALL(arrayOf("image/*", "video/*"))
    }
}
