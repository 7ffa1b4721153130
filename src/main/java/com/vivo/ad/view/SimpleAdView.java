package com.vivo.ad.view;

import android.content.Context;

import com.vivo.mobilead.unified.interstitial.view.InterstitialWidgetView;

/**
 * A relative layout (an ad's root or background area) that is one clickable ad widget, as
 * {@link InterstitialWidgetView} is.
 */
public class SimpleAdView extends InterstitialWidgetView {

    public SimpleAdView(Context context) {
        super(context);
    }
}
