package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/**
 * Blurs an ad's image for a card's background: a box blur over the (scaled) bitmap.
 */
public class BlurUtils {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onBlurFailed();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * @param scale  the bitmap is blurred at 1/scale of its size and scaled back
     * @param radius the blur radius in pixels of the scaled bitmap
     */
    public static void blur(Bitmap bitmap, float scale, int radius, BlurCallback callback) {
        if (callback == null) {
            return;
        }
        if (bitmap == null || radius <= 0) {
            callback.onBlurFailed();
            return;
        }
        try {
            int w = Math.max(1, Math.round(bitmap.getWidth() / Math.max(scale, 1f)));
            int h = Math.max(1, Math.round(bitmap.getHeight() / Math.max(scale, 1f)));
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
            int[] px = new int[w * h];
            small.getPixels(px, 0, w, 0, 0, w, h);
            boxPass(px, w, h, radius, 1, w);
            boxPass(px, h, w, radius, w, 1);
            Bitmap out = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
            callback.onBlurred(Bitmap.createScaledBitmap(out, bitmap.getWidth(), bitmap.getHeight(), true));
        } catch (Throwable e) {
            callback.onBlurFailed();
        }
    }

    /** One box-blur pass along lines of {@code len} pixels ({@code step} apart; lines {@code lineStep} apart). */
    private static void boxPass(int[] px, int len, int lines, int r, int step, int lineStep) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = px[base + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                px[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
