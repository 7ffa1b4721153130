package com.vivo.mobilead.unified.base;

import android.app.Activity;

import com.vivo.ad.model.AdModel;

import java.util.List;

/**
 * A public ad of one position type: loadAd requests one ad for the position; an answer reaches
 * onLoaded, a failed request (or one without an ad) onFailed.
 */
public abstract class UnifiedAd {

    protected final Activity activity;
    private final AdParams params;
    private final int positionType;
    protected List<AdModel> ads;

    protected UnifiedAd(Activity activity, AdParams params, int positionType) {
        this.activity = activity;
        this.params = params;
        this.positionType = positionType;
    }

    public void loadAd() {
        AdLoader.load(params, positionType, new AdLoader.Callback() {
            @Override
            public void onLoaded(List<AdModel> loaded) {
                ads = loaded;
                UnifiedAd.this.onLoaded();
            }

            @Override
            public void onFailed(VivoAdError error) {
                UnifiedAd.this.onFailed(error);
            }
        });
    }

    /** Without a loaded ad there is nothing to show: the listener hears "no ad". */
    protected void showLoaded() {
        if (ads == null) {
            onFailed(new VivoAdError(40218, "no ad"));
        }
    }

    public void destroy() {
        ads = null;
    }

    protected abstract void onLoaded();

    protected abstract void onFailed(VivoAdError error);
}
