/*
 * Converts dp to pixels, rounding to nearest: 10dp at density 2.75 is 27.5, which becomes 28.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
