/*
 * The setters only store options, and listener reads them when it is called. It registers a
 * one-off result callback under a fresh key and launches the picker. On an OK result it checks the
 * count and maps each uri to a SelectMediaEntity through entity, which may copy the file first.
 */
package com.zaltabex.lib_pictureselect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.lib_pictureselect.config.PhotoConfig
import com.zaltabex.lib_pictureselect.entity.SelectMediaEntity
import com.zaltabex.lib_pictureselect.mimetype.MimeUtils
import java.io.File

/**
 * Picks photos or videos with the system picker. [listener] opens it and hands back the picked
 * items; fewer than minCount or more than maxCount are refused with a toast. With isCopyToPrivate
 * each item is first copied into the app's cache, and its copy is handed back.
 */
class PhotoSelectorBuilder private constructor(private val activity: Activity) {
    private var mode = PhotoConfig.Mode.PHOTO
    private var maxCount = 1
    private var minCount = 1
    private var copyToPrivate = false

    fun mode(mode: PhotoConfig.Mode) = apply { this.mode = mode }
    fun maxCount(count: Int) = apply { maxCount = count }
    fun minCount(count: Int) = apply { minCount = count }
    fun isCopyToPrivate(copy: Boolean) = apply { copyToPrivate = copy }

    /**
     * Registering on the registry directly, not through registerForActivityResult, lets this run
     * after the activity has started; the activity must be a ComponentActivity.
     */
    fun listener(listener: (List<SelectMediaEntity>) -> Unit) {
        val registry = (activity as ComponentActivity).activityResultRegistry
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(mode.mimeTypes.singleOrNull() ?: "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mode.mimeTypes)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
        // lateinit lets the callback unregister its own launcher after one result, since no
        // lifecycle removes this registration.
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = registry.register("photo_selector_${System.nanoTime()}", ActivityResultContracts.StartActivityForResult()) { result ->
            launcher.unregister()
            val data = result.data ?: return@register
            if (result.resultCode != Activity.RESULT_OK) return@register
            // Several picks arrive in clipData and a single pick in data: three photos give three
            // uris from the clip, one photo gives a one-element list, and neither gives an empty
            // list.
            val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                ?: listOfNotNull(data.data)
            when {
                // With minCount 1, an empty list shows this toast and the listener does not run
                // for that result.
                uris.size < minCount -> ToastUtils.showShort("请至少选择${minCount}项")
                uris.size > maxCount -> ToastUtils.showShort("最多选择${maxCount}项")
                else -> listener(uris.map { entity(it) })
            }
        }
        launcher.launch(intent)
    }

    private fun entity(uri: Uri): SelectMediaEntity {
        val type = activity.contentResolver.getType(uri)
            ?: MimeUtils.guessMimeTypeFromExtension(uri.lastPathSegment?.substringAfterLast('.', ""))
        if (!copyToPrivate) return SelectMediaEntity(uri.toString(), type)
        // Types not in MimeUtils get a jpg extension; the nanoTime name keeps separate copies
        // apart.
        val extension = MimeUtils.guessExtensionFromMimeType(type) ?: "jpg"
        val copy = File(File(activity.cacheDir, "select").apply { mkdirs() }, "${System.nanoTime()}.$extension")
        activity.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
        return SelectMediaEntity(Uri.fromFile(copy).toString(), type)
    }

    companion object {
        @JvmStatic
        fun builder(activity: Activity) = PhotoSelectorBuilder(activity)
    }
}
