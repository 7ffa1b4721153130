/*
 * Callbacks of an interstitial ad; UnifiedVivoInterstitialAd forwards a successful load to
 * onAdReady and a failure to onAdFailed.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Hears an interstitial ad.
 */
public interface UnifiedVivoInterstitialAdListener {

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
