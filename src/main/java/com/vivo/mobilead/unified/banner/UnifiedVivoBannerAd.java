package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * A banner ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer reaches onAdReady with the banner container.
 */
public class UnifiedVivoBannerAd {

    static final int POSITION_TYPE = 3;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private List<AdModel> ads;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoader.load(params, POSITION_TYPE, new AdLoader.Callback() {
            @Override
            public void onLoaded(List<AdModel> loaded) {
                ads = loaded;
                listener.onAdReady(new FrameLayout(activity));
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void destroy() {
        ads = null;
    }
}
