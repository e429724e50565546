package com.zaltabex.lib_pictureselect.entity

/** One picked item: its content or file uri, as text, and its MIME type. */
data class SelectMediaEntity(val uri: String, val mimeType: String?)
