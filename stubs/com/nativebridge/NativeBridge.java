package com.nativebridge;

/**
 * Stand-in for the Java side of the game's native bridge (com.config.RemoteConfig.initBridge calls init): loads the
 * native library stand-in (stubs/native/gamebridge.c, built into target/native).
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static void init() {
        try {
            System.loadLibrary("gamebridge");
        } catch (UnsatisfiedLinkError e) {
            android.util.Log.w("NativeBridge", "the game's native library stand-in is not loaded: " + e.getMessage());
        }
    }
}
