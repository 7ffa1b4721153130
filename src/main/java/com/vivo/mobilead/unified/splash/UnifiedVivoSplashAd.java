package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A splash ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer reaches onAdReady with the splash container.
 */
public class UnifiedVivoSplashAd extends UnifiedAd {

    static final int POSITION_TYPE = 2;

    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, params, POSITION_TYPE);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onAdReady(new FrameLayout(activity));
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
