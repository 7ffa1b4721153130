package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK entry: only the version query is called. */
public final class KsAdSDK {
    /** Version of this stand-in (not a real Kuaishou SDK version). */
    public static final String SDK_VERSION = "0.0.0-standin";

    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
