/*
 * Sends info and error messages to android.util.Log only while debugEnabled is true, adding a
 * fixed prefix to each tag; info and error use different prefixes.
 */
package com.vivo.ad.cache;

import android.util.Log;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class Logger {
    public static boolean debugEnabled = false;

    public static void info(String TAG, String message) {
        if (debugEnabled) {
            Log.i(StringDecoder2.decodeString(new byte[]{},
                    128) + TAG, message);
        }
    }

    public static void error(String TAG, String message, Throwable throwable) {
        if (debugEnabled) {
            Log.e(StringDecoder.decodeString(new byte[]{},
                    57) + TAG, message, throwable);
        }
    }
}
