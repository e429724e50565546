// Part of the GPUImage stand-in: a colour lookup filter computed on the CPU. The lookup picture
// is GPUImage's 512x512 layout: 8x8 tiles of 64x64, blue picks the tile, red and green the cell;
// intensity blends the looked-up colour with the original.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    private float intensity = 1.0f;
    private Bitmap lookup;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setBitmap(Bitmap bitmap) {
        lookup = bitmap;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap out = super.apply(source);
        if (lookup == null) {
            return out;
        }
        int width = out.getWidth();
        int height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] table = new int[512 * 512];
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
            int tile = b * 63 / 255;
            int x = (tile % 8) * 64 + r * 63 / 255;
            int y = (tile / 8) * 64 + g * 63 / 255;
            int mapped = table[y * 512 + x];
            pixels[i] = (color & 0xff000000)
                    | blend(r, (mapped >> 16) & 0xff) << 16
                    | blend(g, (mapped >> 8) & 0xff) << 8
                    | blend(b, mapped & 0xff);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private int blend(int original, int mapped) {
        return Math.round(original + (mapped - original) * intensity);
    }
}
