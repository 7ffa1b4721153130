/*
 * Delegates the root check to AndroidUtilCode's DeviceUtils.isDeviceRooted.
 */
package root.detection;

import com.blankj.utilcode.util.DeviceUtils;

public class RootDetector {
    public static boolean isRooted() {
        return DeviceUtils.isDeviceRooted();
    }
}
