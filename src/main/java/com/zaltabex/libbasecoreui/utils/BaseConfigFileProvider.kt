package com.zaltabex.libbasecoreui.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Content uris of the app's files, for the camera and for sharing. */
object BaseConfigFileProvider {
    @JvmStatic
    fun getUriForFile(context: Context, authority: String, file: File): Uri? =
        FileProvider.getUriForFile(context, authority, file)
}
