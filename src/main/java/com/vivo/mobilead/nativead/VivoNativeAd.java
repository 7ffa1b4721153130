/*
 * Loads native ads for one position and wraps each delivered AdModel in a ModelResponse that the
 * app reads and binds to its views. loadAd hands the position id and POSITION_TYPE to AdLoader,
 * whose callbacks arrive on the main thread, so the listener is called there too. Each response
 * takes its texts and picture URLs from its model, checks the app's install state through the
 * activity's package manager, and on registerView reports clicks and the show to the listener the
 * ad was built with.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad load: loadAd requests ads for the position; a failed request reaches onNoAD, an answer onADLoaded with one
 * {@link NativeResponse} per ad. The app shows each in its own view and registers that view with the response.
 */
public class VivoNativeAd {

    /**
     * Passed to AdLoader as the position type of every request made here.
     */
    static final int POSITION_TYPE = 5;

    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Each call starts a new request; calls are neither merged nor cancelled, so two calls can
     * both reach the listener.
     */
    public void loadAd() {
        AdLoader.load(new AdParams.Builder(params.getPositionId()).build(), POSITION_TYPE, new AdLoader.Callback() {
            @Override
            public void onLoaded(List<AdModel> ads) {
                // AdLoader turns a null or empty answer into a failure, so at least one ad arrives
                // here, and the list holds one response per ad in the same order.
                List<NativeResponse> responses = new ArrayList<>();
                for (AdModel ad : ads) {
                    responses.add(new ModelResponse(activity, ad, listener));
                }
                listener.onADLoaded(responses);
            }

            @Override
            public void onFailed(VivoAdError error) {
                // Only the code and the message carry over; the other two AdError arguments are
                // null.
                listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
            }
        });
    }

    /** A delivered ad: its model's texts and pictures; a registered view reports the show and its clicks. */
    static class ModelResponse implements NativeResponse {
        private final Context context;
        private final AdModel ad;
        private final NativeAdListener listener;

        ModelResponse(Context context, AdModel ad, NativeAdListener listener) {
            this.context = context;
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        public String getAdMarkUrl() {
            return ad.getLogoUrl();
        }

        @Override
        public String getIconUrl() {
            return ad.getIconUrl();
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDesc();
        }

        @Override
        public int getAPPStatus() {
            // Missing app info or a blank package name means the ad has no app to check.
            if (ad.getAppInfo() == null || TextUtils.isEmpty(ad.getAppInfo().getPackageName())) {
                return APP_NONE;
            }
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // is how not-installed is told apart; any other exception propagates to the
                // caller.
                context.getPackageManager().getPackageInfo(ad.getAppInfo().getPackageName(), 0);
                return APP_INSTALLED;
            } catch (PackageManager.NameNotFoundException e) {
                return APP_NOT_INSTALLED;
            }
        }

        @Override
        public int getMaterialMode() {
            // A video wins over images: an ad with both reports MODE_VIDEO.
            if (ad.getVideoInfo() != null) {
                return MODE_VIDEO;
            }
            return getImgUrl().isEmpty() ? MODE_NONE : MODE_IMAGE;
        }

        @Override
        public List<String> getImgUrl() {
            // Never returns null: a missing material or image list gives a new empty list, which
            // getMaterialMode reads as MODE_NONE.
            if (ad.getMaterial() == null || ad.getMaterial().getImageUrls() == null) {
                return new ArrayList<>();
            }
            return ad.getMaterial().getImageUrls();
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            registerView(container, clickView, null);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
            // Replaces any click listener already set on clickView; the videoView argument is not
            // used.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(ModelResponse.this);
                }
            });
            // Posted to the container, so onAdShow runs later on the UI thread instead of inside
            // registerView; each registerView call reports one more show.
            container.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(ModelResponse.this);
                }
            });
        }
    }
}
