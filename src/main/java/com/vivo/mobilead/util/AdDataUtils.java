package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.ex.mmmsj.vivo.R;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

import java.util.List;

/**
 * What the ad cards show of an ad, read from its model: the picture that stands for it, its
 * title and the text of its action button.
 */
public class AdDataUtils {

    /** The ad's icon, or its first material image where it has no icon; "" where neither. */
    public static String getImageUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        if (adModel.hasIcon()) {
            return adModel.getIconUrl();
        }
        AdMaterial material = adModel.getMaterial();
        List<String> urls = material == null ? null : material.getImageUrls();
        return urls == null || urls.isEmpty() ? "" : urls.get(0);
    }

    /** The ad's title, or for an app ad without one the app's name. */
    public static String getTitle(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        if (TextUtils.isEmpty(adModel.getTitle()) && appInfo != null) {
            return appInfo.getName();
        }
        return adModel.getTitle();
    }

    /** "Open" for an app ad whose app is installed, "Install" for one whose app is not, else "View". */
    public static String getActionText(Context context, AdModel adModel) {
        if (adModel != null && adModel.isAppAd() && adModel.getAppInfo() != null) {
            return context.getString(AppUtils.isAppInstalled(context, adModel.getAppInfo().getPackageName())
                    ? R.string.vivo_ad_action_open : R.string.vivo_ad_action_install);
        }
        return context.getString(R.string.vivo_ad_action_view);
    }

    /** The state of the ad's app for the click reports: 1 where it is installed, else 0. */
    public static int getDownloadState(Context context, AdModel adModel) {
        return adModel != null && adModel.getAppInfo() != null
                && AppUtils.isAppInstalled(context, adModel.getAppInfo().getPackageName()) ? 1 : 0;
    }

    /** The ad's icon URL; "" where it has none. */
    public static String getIconUrl(AdModel adModel) {
        return adModel == null || adModel.getIconUrl() == null ? "" : adModel.getIconUrl();
    }

    /** The ad's description; "" where it has none. */
    public static String getDesc(AdModel adModel) {
        return adModel == null || adModel.getDesc() == null ? "" : adModel.getDesc();
    }

    public static String getDescription(AdModel adModel) {
        return getDesc(adModel);
    }

    /** The name of the ad's app, or the ad's title where it names no app. */
    public static String getAppName(AdModel adModel) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppName())) {
            return appInfo.getAppName();
        }
        return getTitle(adModel);
    }

    /** The colour the ad asks for its action button; "" for the card's own. */
    public static String getButtonBgColor(AdModel adModel) {
        return adModel == null ? "" : adModel.getJson().optString("buttonBgColor", "");
    }

    /** The background colour the ad asks for its card; white where it names none or none that parses. */
    public static int getBackgroundColor(AdModel adModel) {
        String color = adModel == null ? "" : adModel.getJson().optString("bgColor", "");
        try {
            return TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /** The reward retain dialog's title while the reward counts down: a format taking the seconds left. */
    public static String getCountdownTitleFormat(AdModel adModel) {
        return adModel == null || adModel.getAdObject() == null ? "" : adModel.getAdObject().getRetainCountdownTitle();
    }

    /** The reward retain dialog's title once the reward is earned. */
    public static String getRewardTitle(AdModel adModel) {
        return adModel == null || adModel.getAdObject() == null ? "" : adModel.getAdObject().getRetainTitle();
    }

    /** Whether a click downloads the ad's app at once: an app ad without a deep link to open first. */
    public static boolean isDirectDownload(AdModel adModel) {
        return adModel != null && adModel.isAppAd() && !adModel.hasDeepLink();
    }
}
