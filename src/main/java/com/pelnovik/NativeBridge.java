/*
 * Exposes one static native method that returns a string; the class cannot be instantiated.
 */
package com.pelnovik;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static native String HJHDLsBmEKkQ();
}
