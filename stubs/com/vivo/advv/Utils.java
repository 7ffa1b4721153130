package com.vivo.advv;

import android.content.res.Resources;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): unit helpers. */
public final class Utils {

    private Utils() {
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** Whether a template attribute value is an expression to be filled from data, such as ${title}. */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }
}
