// Part of the GPUImage stand-in: turns an NV21 camera frame into a picture on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

final class Nv21 {
    /**
     * GPUImage converts preview frames in native code; this stub does it per pixel on the JVM.
     */
    static Bitmap toBitmap(byte[] data, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = data[y * width + x] & 0xff;
                int uv = width * height + (y / 2) * width + (x / 2) * 2;
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
