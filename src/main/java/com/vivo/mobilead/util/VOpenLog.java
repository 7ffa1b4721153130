package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The SDK's open (always on) log.
 */
public class VOpenLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
