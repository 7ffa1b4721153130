/*
 * Routes all of the SDK's logging to android.util.Log. The one-letter methods d, i, w and e call
 * Log directly, and the longer names (debug, log, info, logInfo, error, logError) only forward to
 * them, so a change of level or format belongs in the one-letter methods.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The SDK's log helper: every spelling its callers use writes to the Android log.
 */
public class LogUtil {

    /**
     * String.valueOf turns a null message into the text "null", so the Log call always gets a
     * string.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    /**
     * Logs at error level under the fixed tag "LogUtil", with the throwable's own toString as the
     * message and its stack trace attached.
     */
    public static void logException(Throwable tr) {
        Log.e("LogUtil", String.valueOf(tr), tr);
    }
}
