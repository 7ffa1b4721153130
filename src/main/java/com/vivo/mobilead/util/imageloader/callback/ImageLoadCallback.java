package com.vivo.mobilead.util.imageloader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * The ad views' image-load callback: an {@link ImageLoadListener} whose results arrive under
 * the names the views answer. A bitmap goes to onBitmapLoaded / onSuccess(url, bitmap); raw bytes
 * and their file (GIFs) to onGifLoaded / onLoaded(url, bytes, file) / onSuccess(url, bytes, file);
 * an error to onFailure / onFail. A view answers the ones it needs (and may call super).
 */
public abstract class ImageLoadCallback implements ImageLoadListener {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
    }

    public void onLoaded(String url, byte[] bytes, File file) {
    }

    public void onSuccess(String url, byte[] bytes, File file) {
    }

    public void onFailure(VivoAdError error) {
    }

    public void onFail(VivoAdError error) {
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        onBitmapLoaded(url, bitmap);
        onSuccess(url, bitmap);
    }

    @Override
    public void onFileLoaded(String url, byte[] bytes, File file) {
        onGifLoaded(url, bytes, file);
        onLoaded(url, bytes, file);
        onSuccess(url, bytes, file);
    }

    @Override
    public void onError(VivoAdError error) {
        onFailure(error);
        onFail(error);
    }
}
