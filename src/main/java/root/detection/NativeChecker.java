package root.detection;

import android.text.TextUtils;

import rom.detect.RomDetector;

/**
 * Checks whether native code runs through a native bridge (ARM code translated on an x86 device).
 */
public class NativeChecker {
    public static boolean checkNative() {
        String bridge = RomDetector.getSystemProperty("ro.dalvik.vm.native.bridge");
        return !TextUtils.isEmpty(bridge) && !"0".equals(bridge);
    }
}
