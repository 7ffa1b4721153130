/*
 * Every tag gets one shared global prefix set by init, SDK by default; debug lines are logged only
 * while DEBUG is true, while info, warn and error lines are always logged.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

// Log wrapper of the union SDK: the tag gets the prefix chosen by init.
public class LOG {
    public static boolean DEBUG = false;
    /**
     * E.g. tag Pay logs as UnionSDK_Pay, or as UnionSDK2Apk_Pay after init(SDKTOAPK).
     */
    private static String prefix = LopPrefix.SDK.value;

    public enum LopPrefix {
        SDK("UnionSDK_"), SDKTOAPK("UnionSDK2Apk_");

        final String value;

        LopPrefix(String value) {
            this.value = value;
        }
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix.value;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text null, since android.util.Log
            // rejects a null message.
            Log.d(prefix + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(prefix + tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(prefix + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(prefix + tag, String.valueOf(msg), tr);
    }
}
