package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * A float icon ad: loadAd requests one ad for the position; a failed request reaches
 * onAdFailed, an answer onAdReady. Showing needs the icon view (another part).
 */
public class UnifiedVivoFloatIconAd {

    static final int POSITION_TYPE = 4;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private List<AdModel> ads;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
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

    public void showAd(Activity host, int left, int top) {
        if (ads == null) {
            listener.onAdFailed(new VivoAdError(40218, "no ad"));
        }
    }

    public void destroy() {
        ads = null;
    }
}
