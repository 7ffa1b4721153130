/*
 * Checks, opens and downloads other apps for ad clicks. tryOpen and openApp start activities
 * through a deep link or the package manager's launch intent, and startDownload hands the ad to a
 * new AdDownloadController.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.net.Uri;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.download.AdDownloadController;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Facts about other apps on the phone, for the ad's app (download) buttons.
 */
public class AppUtils {

    /**
     * Only a missing package counts as not installed; any other exception from the package manager
     * propagates to the caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the ad's app through its deep link, else by its package; the result tells whether it opened. */
    public static OpenResult tryOpen(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int sourceType) {
        // Result codes: 0 when the app opened, 1 for no context or app info, 2 for no launch
        // intent for the package, and 3 when the start threw, with the exception message attached.
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        if (context == null || appInfo == null) {
            return new OpenResult(false, 1, "no app");
        }
        try {
            Intent intent;
            // A deep link is sent as a VIEW intent without checking for a handler, so a link that
            // nothing resolves shows up as code 3 through the thrown exception.
            if (!TextUtils.isEmpty(appInfo.getDeepLink())) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getDeepLink()));
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
                if (intent == null) {
                    return new OpenResult(false, 2, "app not installed");
                }
            }
            // NEW_TASK lets the intent start from a non-activity context such as the application
            // context, which otherwise throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return new OpenResult(true, 0, "");
        } catch (Exception e) {
            return new OpenResult(false, 3, String.valueOf(e.getMessage()));
        }
    }

    /** Opens an installed app by its package. */
    public static boolean openApp(Context context, String packageName, AdModel adModel, String requestId,
                                  String adPosition, String sourceType) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The launch lookup sits outside the try, so only startActivity failures turn into false
        // here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts (or resumes) the download of the ad's app. */
    public static void startDownload(Context context, AdModel adModel, AdClickInfo clickInfo) {
        if (adModel == null || adModel.getAppInfo() == null) {
            return;
        }
        // Nothing starts unless the ad carries app info, and each call builds a fresh controller.
        new AdDownloadController(adModel).restartDownload();
    }
}
