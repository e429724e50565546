// Part of the GPUImage stand-in: the plain filter, which leaves the picture as it is. Filters are
// applied on the CPU here.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
