package ad.splash.view;

import android.content.Context;

import ad.sdk.core.banner.NativeAdData;

/**
 * A popup ad in the splash template (full-screen picture, title, button, closes itself after its countdown): the
 * popup styles that have no template of their own.
 */
public class SplashAdView extends SplashView {

    public SplashAdView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }
}
