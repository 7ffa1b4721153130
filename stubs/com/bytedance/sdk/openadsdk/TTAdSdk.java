package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (TTAdSdk) entry: gives the ad manager, whose version is this stand-in's; needs no start. */
public final class TTAdSdk {
    /** Version of this stand-in (not a real Pangle SDK version). */
    public static final String SDK_VERSION = "0.0.0-standin";

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** The stand-in needs no start: it is always ready to load. */
    public static boolean isInitSuccess() {
        return true;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
