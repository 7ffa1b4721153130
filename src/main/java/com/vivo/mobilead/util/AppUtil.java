/*
 * Reads the device's connection state and the host app's version code. Every network check here
 * derives from getNetworkType, so changing its rule that 0 means offline changes all of them.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and the app's version. getNetworkType: 0 none, 100 Wi-Fi, else the mobile
 * subtype + 1.
 */
public class AppUtil {

    /**
     * Returns 0 without a context, a manager or a connected network, 100 for Wi-Fi, and otherwise
     * the network subtype plus one. An LTE link (subtype 13) gives 14, and subtype 0 still gives
     * 1, which keeps 0 for offline.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 100;
        }
        return info.getSubtype() + 1;
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != 0;
    }

    /** No network: requests are not sent. */
    public static boolean isRequestForbidden(Context context) {
        return !isNetworkConnected(context);
    }

    public static boolean isNetworkRestricted(Context context) {
        return !isNetworkConnected(context);
    }

    /**
     * A null context or a missing package also ends in the catch, giving 0.
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void onAllActivitiesDestroyed() {
        LogUtil.d("AppUtil", "all activities destroyed");
    }
}
