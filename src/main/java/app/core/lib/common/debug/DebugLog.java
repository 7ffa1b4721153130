/*
 * Passes debug messages to AppLog2, always under the fixed tag "DebugLog".
 */
package app.core.lib.common.debug;

import app.util.AppLog2;

public class DebugLog {
    public static final String TAG = "DebugLog";

    public static void log(String msg) {
        AppLog2.logDebug(TAG, msg);
    }
}
