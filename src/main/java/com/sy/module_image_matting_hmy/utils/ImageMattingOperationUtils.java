package com.sy.module_image_matting_hmy.utils;

import android.graphics.Bitmap;

/**
 * Hands results between the image-matting screens: a crop back to the screen that asked for it,
 * and a note to the drafts list that a draft was saved.
 */
public class ImageMattingOperationUtils {

    public interface TempOperationListener {
        void onCropImage(String originUri, String cropUri, Bitmap cropBitmap);
    }

    public interface DraftOperationListener {
        void refreshDrafts();
    }

    public static TempOperationListener tempOperationListener;
    public static DraftOperationListener draftOperationListener;

    public static void setTempOperationListener(TempOperationListener listener) {
        tempOperationListener = listener;
    }

    public static void destroy() {
        tempOperationListener = null;
    }
}
