package com.nativeutil;

/**
 * Stand-in for the game's native library entry com.nativeutil.NativeBridge (part of the game, absent):
 * it receives the call as the game would, prints it, and answers null where the library would give a value.
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    /** The native library resolves an ad unit id; absent here, so no value. */
    public static String resolveNative(String unitId) {
        System.out.println("NativeBridge.resolveNative(" + unitId + ")");
        return null;
    }
}
