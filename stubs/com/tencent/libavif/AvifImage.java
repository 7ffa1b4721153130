package com.tencent.libavif;

import android.graphics.Bitmap;

/**
 * Stand-in for Tencent's libavif binding: a decoded frame. The stand-in decoder decodes no pixels, so a frame
 * has no bitmap.
 */
public class AvifImage {

    /** The frame's pixels; none without the native decoder. */
    public Bitmap getBitmap(boolean rgb565) {
        return null;
    }

    public void destroy() {
    }
}
