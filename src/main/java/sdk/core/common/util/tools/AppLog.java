/*
 * Forwards each of its three logging calls unchanged to AppLog2 under the same tag and message.
 */
package sdk.core.common.util.tools;

import app.util.AppLog2;

/** The pay channels' name for {@link AppLog2} (same calls). */
public final class AppLog {
    /**
     * Private constructor; only the static methods are used.
     */
    private AppLog() {
    }

    public static void logDebugWithTrace(String tag, String msg) {
        AppLog2.logDebugWithTrace(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        AppLog2.logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        AppLog2.logInfo(tag, msg);
    }
}
