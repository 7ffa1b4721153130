/*
 * Writes warnings to Logcat at warn level under the tag RootLog.
 */
package root.detection;

import android.util.Log;

public class RootLog {
    public static final String TAG = "RootLog";

    public static void logWarning(String msg) {
        Log.w(TAG, msg);
    }
}
