/*
 * Callbacks of a splash ad: onAdReady receives a new container frame once loaded, onAdFailed the
 * load's error.
 */
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Hears a splash ad.
 */
public interface UnifiedVivoSplashAdListener {

    void onAdShow();

    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdSkip();

    void onAdTimeOver();

    void onAdClick();
}
