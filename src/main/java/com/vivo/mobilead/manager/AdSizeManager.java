/*
 * Gives the ad size as the full display of the context's resources, in pixels, as DisplayMetrics
 * reports it for the current configuration.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.AdSize;

/**
 * The size an ad may take: the screen in pixels.
 */
public class AdSizeManager {

    private static final AdSizeManager INSTANCE = new AdSizeManager();

    public static AdSizeManager getInstance() {
        return INSTANCE;
    }

    public AdSize getAdSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdSize(metrics.widthPixels, metrics.heightPixels);
    }
}
