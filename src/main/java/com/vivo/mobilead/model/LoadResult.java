package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Result of an image load: the bitmap, or the bytes and file, or the error.
 */
public class LoadResult {

    public VivoAdError error;
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
}
