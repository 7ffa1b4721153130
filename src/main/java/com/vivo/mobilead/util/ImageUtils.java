/*
 * Decodes bundled asset images into bitmaps and wraps them as drawables. Every getter delegates to
 * loadBitmap, so all of them share its rule of returning null on failure.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The SDK's bundled images, read from the app's assets by name (null when absent).
 */
public class ImageUtils {

    public static Bitmap loadBitmap(Context context, String assetName) {
        if (context == null || assetName == null) {
            return null;
        }
        // try-with-resources closes the stream on every path; a missing asset or undecodable data
        // gives null.
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmap(Context context, String assetName) {
        return loadBitmap(context, assetName);
    }

    public static Drawable loadDrawable(Context context, String assetName) {
        Bitmap bitmap = loadBitmap(context, assetName);
        // Passing the resources sets the drawable's density to the display's, and a failed load
        // gives null rather than an empty drawable.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getDrawable(Context context, String assetName) {
        return loadDrawable(context, assetName);
    }

    public static Drawable getAssetDrawable(Context context, String assetName) {
        return loadDrawable(context, assetName);
    }
}
