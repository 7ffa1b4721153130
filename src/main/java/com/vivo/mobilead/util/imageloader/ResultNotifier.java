/*
 * Delivers a cached image to the LoadRunnable's listener: a decoded bitmap goes to onLoaded, and
 * without one the raw bytes and file go to onFileLoaded.
 */
package com.vivo.mobilead.util.imageloader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * Hands an image found in the disk cache to the listener.
 */
public class ResultNotifier extends SafeRunnable {

    private final LoadRunnable runnable;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public ResultNotifier(LoadRunnable runnable, byte[] bytes, File file, Bitmap bitmap) {
        this.runnable = runnable;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // With no listener nothing is delivered.
        if (runnable.listener == null) {
            return;
        }
        // The bitmap wins when both it and bytes are set.
        if (bitmap != null) {
            runnable.listener.onLoaded(runnable.url, bitmap);
        } else {
            runnable.listener.onFileLoaded(runnable.url, bytes, file);
        }
    }
}
