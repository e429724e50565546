// Stand-in for KLuban (com.forjrking.lubankt, not served by any registry): compresses one picture
// into the output folder, scaling it down when asked and keeping full quality for small files, and
// reports the new file on the compressing thread when concurrent, else on the main thread.
package com.forjrking.lubankt

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class Luban private constructor(private val activity: FragmentActivity) {

    fun <T> load(source: T) = Builder(activity, source)

    class Observer<T> {
        internal var success: (File) -> Unit = {}
        internal var error: (Throwable, T?) -> Unit = { _, _ -> }
        internal var start: () -> Unit = {}
        internal var completion: () -> Unit = {}

        fun onSuccess(block: (File) -> Unit) { success = block }
        fun onError(block: (Throwable, T?) -> Unit) { error = block }
        fun onStart(block: () -> Unit) { start = block }
        fun onCompletion(block: () -> Unit) { completion = block }
    }

    class Builder<T> internal constructor(private val activity: FragmentActivity, private val source: T) {
        private var outputDir: String = activity.cacheDir.absolutePath
        private var downSample = false
        private var format = Bitmap.CompressFormat.JPEG
        private var ignoreKb = 100L
        private var quality = 80
        private var observer = Observer<T>()
        private var concurrent = false

        fun setOutPutDir(dir: String) = apply { outputDir = dir }
        fun concurrent(concurrent: Boolean) = apply { this.concurrent = concurrent }
        fun useDownSample(use: Boolean) = apply { downSample = use }
        fun format(format: Bitmap.CompressFormat) = apply { this.format = format }
        fun ignoreBy(kb: Long) = apply { ignoreKb = kb }
        fun quality(quality: Int) = apply { this.quality = quality }
        fun compressObserver(block: Observer<T>.() -> Unit) = apply { observer = Observer<T>().apply(block) }

        fun launch() {
            activity.lifecycleScope.launch(if (concurrent) Dispatchers.IO else Dispatchers.Main) {
                observer.start()
                try {
                    val file = withContext(Dispatchers.IO) { compress() }
                    observer.success(file)
                } catch (e: Exception) {
                    observer.error(e, source)
                }
                observer.completion()
            }
        }

        private fun compress(): File {
            val uri = when (source) {
                is Uri -> source
                is File -> Uri.fromFile(source)
                else -> Uri.parse(source.toString()).let { if (it.scheme == null) Uri.fromFile(File(source.toString())) else it }
            }
            val bytes = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            val extension = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"
            val out = File(File(outputDir).apply { mkdirs() }, "luban_${System.nanoTime()}.$extension")
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            val small = bytes.size <= ignoreKb * 1024
            var sample = 1
            if (downSample) while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1280) sample *= 2
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: throw IllegalArgumentException("not a picture: $source")
            out.outputStream().use { bitmap.compress(if (small) Bitmap.CompressFormat.PNG else format, if (small) 100 else quality, it) }
            return out
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity) = Luban(activity)
    }
}
