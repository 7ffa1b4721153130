package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * An interstitial ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer onAdReady. Showing needs the interstitial view (another part).
 */
public class UnifiedVivoInterstitialAd {

    static final int POSITION_TYPE = 1;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private List<AdModel> ads;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoader.load(params, POSITION_TYPE, new AdLoader.Callback() {
            @Override
            public void onLoaded(List<AdModel> loaded) {
                ads = loaded;
                listener.onAdReady();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd() {
        if (ads == null) {
            listener.onAdFailed(new VivoAdError(40218, "no ad"));
        }
    }

    public void destroy() {
        ads = null;
    }
}
