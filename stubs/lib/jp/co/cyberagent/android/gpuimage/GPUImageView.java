// Stand-in for GPUImage's view (GPUImage renders with OpenGL, which does not run on the JVM
// host). It keeps the picture (or the latest camera frame) and its filter, shows the filtered
// picture, and computes the filter on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {
    private final GPUImage gpuImage = new GPUImage();
    private final ImageView surface;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new ImageView(context);
        surface.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return gpuImage.getFilter();
    }

    public void setRenderMode(int renderMode) {
    }

    /** A camera frame in NV21, shown through the filter. */
    public void updatePreviewFrame(byte[] data, int width, int height) {
        gpuImage.setImage(Nv21.toBitmap(data, width, height));
        requestRender();
    }

    /** Shows the filtered picture; like GPUImage's, it may be called from any thread. */
    public void requestRender() {
        Bitmap image = gpuImage.getBitmapWithFilterApplied();
        if (image != null) {
            surface.post(() -> surface.setImageBitmap(image));
        }
    }

    /** The current picture with the filter applied, cut to the view's shape as it shows it. */
    public Bitmap capture() throws InterruptedException {
        Bitmap image = gpuImage.getBitmapWithFilterApplied();
        if (image == null) {
            throw new IllegalStateException("no image");
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return image;
        }
        int w = Math.min(image.getWidth(), Math.round(image.getHeight() * (float) getWidth() / getHeight()));
        int h = Math.min(image.getHeight(), Math.round(image.getWidth() * (float) getHeight() / getWidth()));
        return Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
    }
}
