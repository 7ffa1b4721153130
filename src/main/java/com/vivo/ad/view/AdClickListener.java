package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Hears a click on an ad's card: the ad, where the click was, and the area (scene) clicked.
 */
public interface AdClickListener {

    void onAdClick(AdModel adModel, AdClickInfo clickInfo, int scene);
}
