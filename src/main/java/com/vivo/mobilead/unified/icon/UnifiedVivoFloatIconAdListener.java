/*
 * Callbacks of a float icon ad; UnifiedVivoFloatIconAd calls onAdReady after a load and onAdFailed
 * on failure.
 */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Hears a float icon ad.
 */
public interface UnifiedVivoFloatIconAdListener {

    void onAdClick();

    void onAdClose();

    void onAdFailed(VivoAdError error);

    void onAdReady();

    void onAdShow();
}
