// Stand-in for the cropiwa crop view (com.ajcrop.cropiwa, not served by any registry): the picture
// with a crop frame of the target ratio, the largest that fits, centred; a drag moves the frame,
// and cropImage (or getCroppedBitmap) cuts that part out. Java getters and setters, so Kotlin
// callers use either the property or the call form.
package com.ajcrop.cropiwa.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class UCropView extends FrameLayout {
    private final CropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new CropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView.cropView = cropImageView;
    }

    public CropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    public static class OverlayView extends View {
        CropImageView cropView;
        private boolean showGrid = true;
        private final Paint border = new Paint();

        public OverlayView(Context context) {
            super(context);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(4f);
        }

        public void setShowCropGrid(boolean show) {
            showGrid = show;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = cropView == null ? null : cropView.frameOnView();
            if (frame == null) {
                return;
            }
            canvas.drawRect(frame, border);
            if (showGrid) {
                for (int i = 1; i <= 2; i++) {
                    canvas.drawLine(frame.left + frame.width() * i / 3, frame.top, frame.left + frame.width() * i / 3, frame.bottom, border);
                    canvas.drawLine(frame.left, frame.top + frame.height() * i / 3, frame.right, frame.top + frame.height() * i / 3, border);
                }
            }
        }
    }

    public static class CropImageView extends AppCompatImageView {
        private Bitmap bitmap;
        private float ratio = 1f;
        private int maxX = Integer.MAX_VALUE;
        private int maxY = Integer.MAX_VALUE;
        /** The frame in the picture's pixels. */
        private final RectF frame = new RectF();
        private float lastX;
        private float lastY;

        public CropImageView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            bitmap = bm;
            super.setImageBitmap(bm);
            fitFrame();
        }

        public float getTargetAspectRatio() {
            return ratio;
        }

        public void setTargetAspectRatio(float ratio) {
            this.ratio = ratio;
            fitFrame();
        }

        public int getMaxResultImageSizeX() {
            return maxX;
        }

        public void setMaxResultImageSizeX(int size) {
            maxX = size;
        }

        public int getMaxResultImageSizeY() {
            return maxY;
        }

        public void setMaxResultImageSizeY(int size) {
            maxY = size;
        }

        private void fitFrame() {
            if (bitmap == null) {
                return;
            }
            float w = bitmap.getWidth();
            float h = w / ratio;
            if (h > bitmap.getHeight()) {
                h = bitmap.getHeight();
                w = h * ratio;
            }
            frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
            if (getParent() instanceof UCropView) {
                ((UCropView) getParent()).overlayView.invalidate();
            }
        }

        private float scale() {
            return bitmap == null ? 1f : Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        RectF frameOnView() {
            if (bitmap == null) {
                return null;
            }
            float s = scale();
            float left = (getWidth() - bitmap.getWidth() * s) / 2;
            float top = (getHeight() - bitmap.getHeight() * s) / 2;
            return new RectF(left + frame.left * s, top + frame.top * s, left + frame.right * s, top + frame.bottom * s);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float s = scale();
                float dx = Math.max(-frame.left, Math.min((event.getX() - lastX) / s, bitmap.getWidth() - frame.right));
                float dy = Math.max(-frame.top, Math.min((event.getY() - lastY) / s, bitmap.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                if (getParent() instanceof UCropView) {
                    ((UCropView) getParent()).overlayView.invalidate();
                }
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        /** The part of the picture inside the frame, no larger than the maximum result size. */
        public Bitmap cropImage() {
            if (bitmap == null) {
                return null;
            }
            Bitmap cut = Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
                    Math.max(1, (int) frame.width()), Math.max(1, (int) frame.height()));
            float s = Math.min(1f, Math.min((float) maxX / cut.getWidth(), (float) maxY / cut.getHeight()));
            return s < 1f ? Bitmap.createScaledBitmap(cut, (int) (cut.getWidth() * s), (int) (cut.getHeight() * s), true) : cut;
        }

        public Bitmap getCroppedBitmap() {
            return cropImage();
        }
    }
}
