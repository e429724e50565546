// Stand-in for GPUImage's renderer (see GPUImageView): the picture, its rotation and the filter,
// applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void deleteImage() {
        image = null;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public Bitmap getBitmapWithFilterApplied() {
        if (image == null) {
            return null;
        }
        Bitmap source = image;
        // Rotation and flips cost a bitmap copy per render here; GPUImage applies them through
        // texture coordinates instead.
        if (rotation != Rotation.NORMAL || flipHorizontal || flipVertical) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation.asInt());
            matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
            source = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
        }
        return filter.apply(source);
    }
}
