package com.nativebridge;

/**
 * Stand-in for the Java side of the game's native bridge (com.config.RemoteConfig.initBridge calls init).
 * The game's native library is not part of the build, so there is nothing to load or register.
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static void init() {
        android.util.Log.i("NativeBridge", "init: the game's native library is not in the build");
    }
}
