package com.vivo.ic;

import android.os.Build;

/**
 * Stand-in for the vivo vendor library's com.vivo.ic.SystemUtils (not served by any
 * registry): phone maker and product name from android.os.Build.
 */
public class SystemUtils {

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}
