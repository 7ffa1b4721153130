package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTAdManager: only the version query is called. */
public final class TTAdManager {
    TTAdManager() {
    }

    public String getSDKVersion() {
        return TTAdSdk.SDK_VERSION;
    }
}
