package com.vivo.mobilead.util.imageloader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Hears an image load: a bitmap, or raw bytes and file (GIFs), or the error.
 */
public interface ImageLoadListener {

    default void onLoaded(String url, Bitmap bitmap) {
    }

    default void onFileLoaded(String url, byte[] bytes, File file) {
    }

    default void onError(VivoAdError error) {
    }
}
