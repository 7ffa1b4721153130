package com.vivo.mobilead.identifier.vendor;

import android.content.Context;

import com.vivo.mobilead.util.DeviceUtils2;

/**
 * Reads the OAID from the phone vendor's id provider.
 */
public class VivoIdReader {

    public static String getOaid(Context context) {
        return DeviceUtils2.getOaid(context);
    }
}
