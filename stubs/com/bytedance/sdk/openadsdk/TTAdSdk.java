package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (TTAdSdk) entry: gives the ad manager, whose version is this stand-in's; never initialised. */
public final class TTAdSdk {
    /** Version of this stand-in (not a real Pangle SDK version). */
    public static final String SDK_VERSION = "0.0.0-standin";

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** Never initialised here: the app does not start Pangle. */
    public static boolean isInitSuccess() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
