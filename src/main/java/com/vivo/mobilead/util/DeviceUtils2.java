/*
 * Reads device facts: the build model, the host app's first install time, screen metrics,
 * orientation, view geometry, and provider values through a new ProviderHelper per call. Calls
 * made without a context use SdkManager's context.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.provider.ProviderHelper;

/**
 * Device facts: model, install time, screen, view geometry and the vendor id provider
 * values (OAID, VAID and the OAID state) read through ProviderHelper.
 */
public class DeviceUtils2 {

    public static String getModel() {
        return Build.MODEL;
    }

    public static long getInstallTime() {
        // Uses the SDK's stored context rather than a parameter, and returns 0 when that context
        // is absent or the package lookup fails.
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getOaid(Context context) {
        return new ProviderHelper(context).queryValue(0, null);
    }

    public static String getVaid(Context context) {
        // Unlike the other two queries, this one passes the app's package name as the second
        // argument.
        return new ProviderHelper(context).queryValue(1, context.getPackageName());
    }

    public static String queryOaidState(Context context) {
        return new ProviderHelper(context).queryValue(3, null);
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to SdkManager's, so the no-argument screen calls need the SDK
        // to hold a context first.
        if (context == null) {
            context = SdkManager.getInstance().getContext();
        }
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenWidth(Context context) {
        // Gives the width in pixels for the current orientation, so it swaps with height on
        // rotation.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        // With an undefined orientation, both this and isLandscape return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isTablet(Context context) {
        // The large (3) and extra large (4) size buckets count as tablets; normal (2) does not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int[] getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getSize(View view) {
        // Both values are 0 until the view has been laid out.
        return new int[]{view.getWidth(), view.getHeight()};
    }
}
