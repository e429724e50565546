// Stand-in for GPUImage's view (a renderer: OpenGL does not run on the JVM host). It holds the
// picture and hands it back from capture.
package jp.co.cyberagent.android.gpuimage

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout

class GPUImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var image: Bitmap? = null

    fun setImage(bitmap: Bitmap) {
        image = bitmap
    }

    fun capture(): Bitmap = checkNotNull(image) { "no image" }
}
