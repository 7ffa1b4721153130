/*
 * Closes streams while ignoring nulls and swallowing every exception.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/**
 * Stream closing helpers.
 */
public final class IoUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Each close is tried on its own, so one that throws does not stop the rest from closing.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
