/*
 * Argument checks for the cache code that throw NullPointerException with no message; checkNotNull
 * returns its argument so it can wrap an expression.
 */
package com.vivo.mobilead.cache;

/**
 * Argument checks of the caches.
 */
public final class Preconditions {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkBothNotNull(Object first, Object second) {
        checkNotNull(first);
        checkNotNull(second);
    }
}
