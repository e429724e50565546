package com.zaltabex.lutfilter.download

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Downloads a filter's zip and unpacks its LUT picture beside it, named after the part of the
 * zip's name before "--" ("abc--v2.zip" gives "abc.png"). The callback runs on the download
 * thread, with false when the download or the unpacking failed.
 */
class DownloadManager(private val context: Context) {

    fun downLoadFile(url: String, zipFile: File, callback: (Boolean, String) -> Unit): Thread = Thread {
        val png = File(zipFile.parentFile, zipFile.name.split("--")[0].removeSuffix(".zip") + ".png")
        val ok = try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                check(response.isSuccessful) { "HTTP ${response.code}" }
                zipFile.parentFile?.mkdirs()
                zipFile.outputStream().use { response.body!!.byteStream().copyTo(it) }
            }
            unzipPng(zipFile, png)
        } catch (e: Exception) {
            false
        }
        callback(ok, png.absolutePath)
    }

    private fun unzipPng(zipFile: File, png: File): Boolean {
        ZipInputStream(zipFile.inputStream()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: return false
                if (!entry.isDirectory && entry.name.endsWith(".png", true)) {
                    png.outputStream().use { zip.copyTo(it) }
                    return true
                }
            }
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
