package com.vivo.mobilead.util;

import android.content.Context;

import app.toast.DensityUtils2;

/**
 * dp/px conversions and screen facts for the SDK's code-built views; the conversion is the
 * app's own {@link DensityUtils2#dpToPx}, the screen size that of {@link DeviceUtils2}.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return DensityUtils2.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /** {@link android.content.res.Configuration#ORIENTATION_PORTRAIT} or {@code ORIENTATION_LANDSCAPE}. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
