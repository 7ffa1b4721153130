/*
 * Reads Android system properties by reflection and guesses from Build fields whether the app runs
 * on an emulator.
 */
package root.detection;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {

    /**
     * Reads a system property through the context's class loader; null when it cannot be read.
     */
    public static String queryString(Context context, String key) {
        try {
            // The hidden SystemProperties class is reached through reflection; any failure,
            // including its absence, gives null.
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEmulator() {
        // Any single clue is enough, except the last, which needs both BRAND and DEVICE to start
        // with generic; a FINGERPRINT of generic/sdk/x already returns true at the first test.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
