package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK entry: the version query and the loader. */
public final class KsAdSDK {
    /** Version of this stand-in (not a real Kuaishou SDK version). */
    public static final String SDK_VERSION = "0.0.0-standin";

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
