package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

public class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    // The IMEI is not readable by apps on current Android: empty.
    public static String getImei(Context context) {
        return "";
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }
}
