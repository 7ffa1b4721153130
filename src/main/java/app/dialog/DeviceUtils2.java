package app.dialog;

import android.provider.Settings;
import android.text.TextUtils;

import app.net.report.SdkManager;

public final class DeviceUtils2 {
    private DeviceUtils2() {
    }

    /** True when the device has no Android id to tell it by (the pay layer then checks a paid order with the order server). */
    public static boolean isUnknownDeviceId() {
        String id = Settings.Secure.getString(SdkManager.getSharedInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id);
    }
}
