package com.vivo.unionsdk.open;

import android.content.Context;

// Reads the device ids (OAID/VAID) of the phone maker's id service; none is reachable here, so there are none.
public class MiitIds {
    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
