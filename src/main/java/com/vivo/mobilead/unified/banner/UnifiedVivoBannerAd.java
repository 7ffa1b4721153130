package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A banner ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer reaches onAdReady with the banner container.
 */
public class UnifiedVivoBannerAd extends UnifiedAd {

    static final int POSITION_TYPE = 3;

    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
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
