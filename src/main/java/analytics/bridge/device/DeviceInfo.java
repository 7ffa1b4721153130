package analytics.bridge.device;

import android.os.Build;

/** The device facts the analytics back end attaches to its reports, read once at start. */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public String brand;
    public String model;
    public String osVersion;
    public int sdkInt;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void loadDeviceInfo() {
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
    }
}
