package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Hears the clicks on a banner: on the ad, on one of its widgets, and on its close button.
 */
public interface BannerClickCallback {

    void onAdClick(View view, AdModel adModel, AdClickInfo clickInfo);

    void onWidgetClick(View view, AdModel adModel, AdClickInfo clickInfo);

    void onCloseClick();
}
