package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for Pangle's TTAdNative: loads no ad, every express ad load answers through onError. */
public final class TTAdNative {
    /** The error code this stand-in answers with (no ad). */
    public static final int NO_AD = 20001;

    TTAdNative() {
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "no ad (Pangle stand-in)");
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
