package device.info;

import android.os.Build;

/** Device facts the ad SDK's checks read (SdkNameCheck). */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
