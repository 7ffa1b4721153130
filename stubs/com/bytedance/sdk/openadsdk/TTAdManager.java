package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's TTAdManager: the version query and the loader. */
public final class TTAdManager {
    TTAdManager() {
    }

    public String getSDKVersion() {
        return TTAdSdk.SDK_VERSION;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
