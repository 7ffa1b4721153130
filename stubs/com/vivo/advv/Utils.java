package com.vivo.advv;

import android.content.res.Resources;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): unit helpers. */
public final class Utils {

    private Utils() {
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
