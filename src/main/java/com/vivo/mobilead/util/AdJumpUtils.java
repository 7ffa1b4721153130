package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdLandingPage;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Takes the user from a reward video to the ad's pages: its end page once the video is over, or
 * its ad page (the app through its deep link or package, else the landing page) after a click or
 * when the video ends. Also reads the bits of the ad's flags.
 */
public class AdJumpUtils {

    /** The ad's end page, opened in the browser; false where none opens. */
    public static boolean jump(Context context, AdModel adModel, boolean autoClick, boolean directClick,
                               BackUrlInfo backUrlInfo, String sourceId, int clickResult, int sourceType,
                               int adPosition, boolean fromStall, String source, int position, boolean completed) {
        return adModel != null && openUrl(context, adModel.getEndPageUrl());
    }

    /**
     * The ad page: an app ad opens its app, else (or where the app does not open) the landing page
     * opens in the browser; false where nothing opens.
     */
    public static boolean jumpWithClickType(Context context, AdModel adModel, boolean autoClick, boolean directClick,
                                            BackUrlInfo backUrlInfo, String sourceId, int clickResult,
                                            int sourceType, int adPosition, boolean fromStall, String source,
                                            int position, boolean completed, int feedbackType) {
        if (adModel == null) {
            return false;
        }
        if (adModel.isAppAd() && AppUtils.tryOpen(context, adModel, backUrlInfo, sourceType).success) {
            return true;
        }
        AdLandingPage landingPage = adModel.getLandingPage();
        return landingPage != null && openUrl(context, landingPage.getUrl());
    }

    /** Bit {@code index} (0 the lowest) of {@code flags}: 1 or 0. */
    public static int getBit(int flags, int index) {
        return (flags >> index) & 1;
    }

    private static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
