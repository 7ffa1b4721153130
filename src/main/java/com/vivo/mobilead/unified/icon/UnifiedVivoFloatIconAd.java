package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A float icon ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer onAdReady. Showing needs the icon view (another part).
 */
public class UnifiedVivoFloatIconAd extends UnifiedAd {

    static final int POSITION_TYPE = 4;

    private final UnifiedVivoFloatIconAdListener listener;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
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

    public void showAd(Activity host, int left, int top) {
        showLoaded();
    }
}
