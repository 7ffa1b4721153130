package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/**
 * Checks of an ad's kind read from its model.
 */
public class AdCheckUtils {

    /** Whether the ad server marked the ad as a daily recommendation. */
    public static boolean isDailyRec(AdModel adModel) {
        return adModel != null && adModel.getJson().optInt("dailyRec", 0) == 1;
    }
}
