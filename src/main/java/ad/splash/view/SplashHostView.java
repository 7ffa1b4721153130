package ad.splash.view;

import android.content.Context;

import ad.sdk.core.banner.NativeAdData;

/**
 * A native ad opened as a splash over the host screen, in the splash template.
 */
public class SplashHostView extends SplashView {

    public SplashHostView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }
}
