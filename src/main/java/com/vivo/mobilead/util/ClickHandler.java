package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Acts on a click on an ad's app: through the ad's deep link where it has one, else by opening
 * the installed app or downloading it. The result is 1 where the app opened, 2 where its
 * download started, 0 where nothing could be done.
 */
public class ClickHandler {

    /**
     * Hears a click that the view may take over: {@link #interceptClick} true where the view
     * handles the click itself (nothing more is done); else {@link #onClickHandled} once it is acted on.
     */
    public interface ClickCallback {
        void onClickHandled(AdModel adModel);

        boolean interceptClick(AdModel adModel);
    }

    /** A click on the ad: through its deep link where it has one, else its app opened or downloaded. */
    public static int handleClick(Context context, AdModel adModel, AdClickInfo clickInfo) {
        if (canHandle(adModel)) {
            return handle(context, adModel, clickInfo == null ? 0 : clickInfo.sourceType, clickInfo);
        }
        return handleDownload(context, adModel, clickInfo);
    }

    /** A click as {@link #handleClick}, unless {@code callback} takes it over (then 0); the callback hears it after. */
    public static int handleClickWithCallback(Context context, AdModel adModel, AdClickInfo clickInfo,
                                              ClickCallback callback) {
        if (callback != null && callback.interceptClick(adModel)) {
            return 0;
        }
        int result = handleClick(context, adModel, clickInfo);
        if (callback != null) {
            callback.onClickHandled(adModel);
        }
        return result;
    }

    /** Whether the ad is acted on through its deep link. */
    public static boolean canHandle(AdModel adModel) {
        return adModel != null && adModel.hasDeepLink();
    }

    /** Opens the ad's deep link; where it does not open, the app is opened or downloaded. */
    public static int handle(Context context, AdModel adModel, int fromType, AdClickInfo clickInfo) {
        if (AppUtils.tryOpen(context, adModel, null, fromType).success) {
            return 1;
        }
        return handleDownload(context, adModel, clickInfo);
    }

    /** Opens the ad's app where it is installed, else starts its download. */
    public static int handleDownload(Context context, AdModel adModel, AdClickInfo clickInfo) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        if (appInfo == null) {
            return 0;
        }
        if (AppUtils.isAppInstalled(context, appInfo.getPackageName())) {
            return AppUtils.openApp(context, appInfo.getPackageName(), adModel, null, null, null) ? 1 : 0;
        }
        AppUtils.startDownload(context, adModel, clickInfo);
        return 2;
    }
}
