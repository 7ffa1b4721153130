package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * An interstitial ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer onAdReady. Showing needs the interstitial view (another part).
 */
public class UnifiedVivoInterstitialAd extends UnifiedAd {

    static final int POSITION_TYPE = 1;

    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params, POSITION_TYPE);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onAdReady();
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd() {
        showLoaded();
    }
}
