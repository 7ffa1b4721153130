package com.vivo.mobilead.util;

import com.kwad.sdk.api.KsAdSDK;

/** Whether the Kuaishou SDK can serve the feed ads it mediates. */
public class AdConfigUtils {

    public static boolean isAvailable() {
        return KsAdSDK.getLoadManager() != null;
    }
}
