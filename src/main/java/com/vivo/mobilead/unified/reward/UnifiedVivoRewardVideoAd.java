package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * A reward video ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer onAdReady. Playing needs the reward video view (another part).
 */
public class UnifiedVivoRewardVideoAd {

    static final int POSITION_TYPE = 9;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private List<AdModel> ads;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity host) {
        if (ads == null) {
            listener.onAdFailed(new VivoAdError(40218, "no ad"));
        }
    }
}
