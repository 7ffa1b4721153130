package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/**
 * Hears a bitmap read from the disk cache (null when it is not there).
 */
public interface LoadCallback {

    void onLoaded(String key, Bitmap bitmap);
}
