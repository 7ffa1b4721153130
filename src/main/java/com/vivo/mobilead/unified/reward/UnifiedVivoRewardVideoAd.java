package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A reward video ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer onAdReady. Playing needs the reward video view (another part).
 */
public class UnifiedVivoRewardVideoAd extends UnifiedAd {

    static final int POSITION_TYPE = 9;

    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity host) {
        showLoaded();
    }
}
