package com.vivo.mobilead.nnative;

/** Keeps when the SDK's last full-screen ad was shown: its views tell it on each show. */
public class NativeAdMonitor {
    private static volatile long lastShowTime;

    public static void onAdShow() {
        lastShowTime = System.currentTimeMillis();
    }
}
