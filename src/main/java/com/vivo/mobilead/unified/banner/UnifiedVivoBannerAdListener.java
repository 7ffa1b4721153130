/*
 * Callbacks of a banner ad; UnifiedVivoBannerAd calls onAdReady with a new FrameLayout after a
 * load and onAdFailed on failure.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Hears a banner ad.
 */
public interface UnifiedVivoBannerAdListener {

    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
