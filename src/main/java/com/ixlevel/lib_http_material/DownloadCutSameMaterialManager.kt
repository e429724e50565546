/*
 * Downloads a cut-same template file from a URL to a local path with the FileDownloader library
 * and turns its task callbacks into the three calls of DownloadListener. Progress arrives as a
 * whole-number percentage, rounded down. Completion sends 100 followed by a success call. Errors
 * are mapped by exception type to a short user-facing message, or else to the exception's own
 * message. Only progress, completion and error reach the listener; pending, connection,
 * block-complete, pause, retry and warning events are dropped.
 */
package com.ixlevel.lib_http_material

import android.app.Application
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.exception.FileDownloadHttpException
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * 下载管理器，用于下载剪同款的模板
 */
object DownloadCutSameMaterialManager {

    /**
     * 下载剪同款模板
     * @param application Application
     * @param url String
     * @param savePath String
     * @param downloadListener DownloadListener?
     */
    fun downloadCutSameTemplate(
        application: Application,
        url: String,
        savePath: String,
        downloadListener: DownloadListener?
    ) {
        // Setup runs on every download, before getImpl is used, so callers need no separate
        // initialisation step for the download engine.
        FileDownloader.setup(application)
        // Each call creates and starts a new task. With a null listener the file is still
        // downloaded, but no progress or result is reported.
        FileDownloader.getImpl()
            .create(url)
            .setPath(savePath)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    // Percentage is truncated, e.g. 512 of 2048 bytes gives 25. Without a known
                    // length (totalBytes 0 or -1) there is no percentage to report.
                    if (totalBytes <= 0) return
                    val progress = (soFarBytes.toDouble() / totalBytes * 100).toInt()
                    downloadListener?.onDownloadProgress(progress)
                }

                override fun blockComplete(task: BaseDownloadTask) {
                }

                override fun completed(task: BaseDownloadTask) {
                    // 100 is sent here because the progress callback rounds down and may never
                    // have reported 100; for example, 2047 of 2048 bytes gives 99.
                    downloadListener?.onDownloadProgress(100)
                    downloadListener?.onDownloadSuccess()
                }

                // A paused task makes no listener call, so the caller receives neither success nor
                // failure for it.
                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    // 下载失败
                    when (e) {
                        is ConnectException, is UnknownHostException -> {
                            // Refused connections and unresolved host names both give the same
                            // network-connection message.
                            downloadListener?.onDownloadFailed("网络连接失败,请检查网络")
                        }

                        is InterruptedIOException -> {
                            // InterruptedIOException includes SocketTimeoutException, so connect
                            // and read timeouts end up in this branch.
                            downloadListener?.onDownloadFailed("连接超时,请稍后再试")
                        }

                        is HttpException, is FileDownloadHttpException -> {
                            // HTTP error statuses from either Retrofit or FileDownloader share one
                            // server-error message.
                            downloadListener?.onDownloadFailed("服务器异常")
                        }

                        else -> {
                            // Any other exception passes its own message, which may be null;
                            // onDownloadFailed takes a nullable String for this case.
                            downloadListener?.onDownloadFailed(e.message)
                        }
                    }
                }

                override fun warn(task: BaseDownloadTask) {
                }

                override fun connected(
                    task: BaseDownloadTask,
                    etag: String,
                    isContinue: Boolean,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                }

                override fun retry(
                    task: BaseDownloadTask,
                    ex: Throwable,
                    retryingTimes: Int,
                    soFarBytes: Int
                ) {
                }
            })
            .start()
    }


    /**
     * 下载监听
     */
    interface DownloadListener {
        /**下载失败 */
        fun onDownloadFailed(error: String?)

        /** 下载进度 */
        fun onDownloadProgress(progress: Int)

        /** 下载成功 */
        fun onDownloadSuccess()
    }


}
