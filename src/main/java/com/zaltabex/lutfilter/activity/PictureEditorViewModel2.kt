/*
 * Loads the images whose names contain picture_edit_ into albumListLiveData, and runs filter work
 * on its own IO scope. Before Android 10, queryAlbums lists the public Pictures directory and
 * builds FileProvider URIs. From Android 10, it queries MediaStore newest first and builds content
 * URIs from row ids. A list is posted only when the listing or query returns a result, and any
 * exception is logged. applyFilter hands the views to applyFilterBody on that same scope, and
 * onCleared cancels the scope, stopping both kinds of job.
 */
package com.zaltabex.lutfilter.activity

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.zaltabex.lutfilter.eitity.ImageBean
import com.github.chrisbanes.photoview.PhotoView
import java.io.File
import jp.co.cyberagent.android.gpuimage.GPUImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class PictureEditorViewModel2(val context: Context) : ViewModel(), CoroutineScope {
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, and Dispatchers.IO keeps
     * file and query work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCleared() {
        scope.cancel()
    }

    /**
     * Created on first access and filled from IO threads through postValue, which delivers the
     * value to observers on the main thread.
     */
    val albumListLiveData: MutableLiveData<List<ImageBean>> by lazy {
        MutableLiveData()
    }

    /**
     * Passing this context makes the scope's SupervisorJob the parent instead of viewModelScope's
     * job; onCleared cancels it. The work runs on IO.
     */
    fun queryAlbums() = viewModelScope.launch(coroutineContext) {
        try {
            // Before Android 10 the public Pictures directory is scanned directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // listFiles returns null when the directory cannot be read; nothing is posted
                // then, and the method still returns below.
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()).listFiles()?.let { files ->
                    val list = mutableListOf<ImageBean>()
                    // The case-insensitive match is on the full path, so a parent directory whose
                    // name contains picture_edit_ also matches.
                    files.filter { file ->
                        file.absolutePath.contains("picture_edit_", true)
                    }.forEach { file ->
                        val fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)

                        list.add(
                            ImageBean(
                                file.name,
                                fileUri,
                                file.lastModified()
                            )
                        )
                    }
                    LogUtils.d(list)
                    albumListLiveData.postValue(list)
                }
                // Stops here so that older versions never reach the MediaStore query.
                return@launch
            }
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED
            )
            // Most recently modified images first.
            val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC"

            // No selection is given, so every image row is read and filtered by name in the loop;
            // use closes the cursor even if the loop throws.
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                sortOrder
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val dateColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                val list = mutableListOf<ImageBean>()
                while (cursor.moveToNext()) {
                    if (nameColumn == -1) {
                        continue
                    }
                    // Get values of columns for a given image.
                    val name = cursor.getString(nameColumn)
                    // Rows with no display name are skipped, and the name test is
                    // case-insensitive, as on the older path.
                    if (name == null || !name.contains(
                            "picture_edit_",
                            true
                        )
                    ) {
                        continue
                    }
                    // The id becomes the last path segment of the content URI built below, and a
                    // DATE_MODIFIED of 100 s becomes 100000 ms, the unit File.lastModified uses on
                    // the older path.
                    val id = cursor.getLong(idColumn)
                    // DATE_MODIFIED is in seconds.
                    val dateMs = cursor.getLong(dateColumn) * 1000
                    // Stores column values and the contentUri in a local object
                    // that represents the media file.
                    list.add(
                        ImageBean(
                            name,
                            ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                            ),
                            dateMs
                        )
                    )
                }
                LogUtils.d(list)
                albumListLiveData.postValue(list)
            }
        } catch (e: Throwable) {
            // Failures such as a missing column from getColumnIndexOrThrow are only logged, so
            // albumListLiveData keeps whatever value it held before.
            LogUtils.d("queryAlbumByPackageName-->${e.message}")
        }
    }

    /**
     * Launched on the same IO scope as queryAlbums, so applyFilterBody starts off the main thread
     * and is cancelled by onCleared; the returned Job lets the caller wait for it or cancel it.
     */
    fun applyFilter(ivGpuimage: PhotoView, gpuimage: GPUImageView): Job =
        viewModelScope.launch(coroutineContext) {
            applyFilterBody(gpuimage, ivGpuimage, this@PictureEditorViewModel2)
        }

    /**
     * Scales both axes by one factor, so a 1000x800 bitmap at scale 0.5 becomes 500x400. Filtering
     * is off, so there is no bilinear smoothing, and a scale that shrinks a side to zero makes
     * createBitmap throw.
     */
    internal fun getScaleBitmap(bmp: Bitmap, scale: Float): Bitmap {
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, false)
    }

}
