package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/**
 * Which parts an ad's views show, read from the ad's model.
 */
public class AdFeatureUtils {

    /**
     * Whether the ad is an app download that carries the app's "five elements" (name, developer,
     * version, permissions, privacy), which the ending card links to.
     */
    public static boolean hasFiveElements(AdModel adModel) {
        if (adModel == null || !adModel.isAppAd()) {
            return false;
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        return appInfo != null && !TextUtils.isEmpty(appInfo.getName())
                && !TextUtils.isEmpty(appInfo.getDeveloper());
    }

    public static boolean isAppAd(AdModel adModel) {
        return adModel != null && adModel.isAppAd();
    }

    /** Whether the card shows the app's name and details: an app ad that names its app. */
    public static boolean shouldShowAppInfo(AdModel adModel) {
        AdAppInfo appInfo = isAppAd(adModel) ? adModel.getAppInfo() : null;
        return appInfo != null && !TextUtils.isEmpty(appInfo.getName());
    }

    /** Whether the app of an app ad is installed as soon as it is downloaded (its install type 1). */
    public static boolean isInstallAutoDownload(AdModel adModel) {
        AdAppInfo appInfo = isAppAd(adModel) ? adModel.getAppInfo() : null;
        return appInfo != null && appInfo.getInstallType() == 1;
    }

    /** Whether a click on an app ad starts its download (bit 2 of the ad's click flags). */
    public static boolean isClickAutoDownload(AdModel adModel) {
        return isAppAd(adModel) && adModel.getAdObject() != null
                && AdJumpUtils.getBit(adModel.getAdObject().getClickFlags(), 2) == 1;
    }
}
