/*
 * Static logging facade. Each method only picks an android.util.Log priority and forwards the tag
 * and message to the shared LogManager, and several names are aliases of one another.
 */
package app.util;

import android.util.Log;

import app.logging.LogManager;

/** The app's logger: every call goes to {@link LogManager#log}. */
public final class AppLog2 {
    private AppLog2() {
    }

    /**
     * Passes no throwable, so it logs exactly like logDebug.
     */
    public static void logDebugWithTrace(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void logError(String tag, String msg) {
        LogManager.getInstance().log(Log.ERROR, tag, msg, null);
    }

    /**
     * Logs at error level with no throwable, the same as logError.
     */
    public static void logThrowable(String tag, String msg) {
        logThrowable(tag, msg, null);
    }

    public static void logThrowable(String tag, String msg, Throwable throwable) {
        // The only method here that hands a throwable on to LogManager.
        LogManager.getInstance().log(Log.ERROR, tag, msg, throwable);
    }
}
