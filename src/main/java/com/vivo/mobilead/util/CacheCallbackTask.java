/*
 * Decodes a disk-cached bitmap by key at a sample size, then posts a second task to ThreadPool
 * that passes the key and bitmap to the callback.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Reads a cached bitmap at the given sample size and hands it to the callback on the
 * main thread.
 */
public class CacheCallbackTask extends SafeRunnable {

    private final String key;
    private final int sampleSize;
    private final LoadCallback callback;

    public CacheCallbackTask(String key, int sampleSize, LoadCallback callback) {
        this.key = key;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // The decode runs on whatever thread runs this task, before the callback check. The final
        // local lets the posted task capture the bitmap.
        final Bitmap bitmap = DiskCache.getInstance().getBitmapSampled(key, sampleSize);
        if (callback == null) {
            return;
        }
        ThreadPool.getInstance().execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                callback.onLoaded(key, bitmap);
            }
        });
    }
}
