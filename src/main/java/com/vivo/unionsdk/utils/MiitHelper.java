package com.vivo.unionsdk.utils;

// The SDK build for phones sold outside China ("outward") differs; this build is the domestic one.
public class MiitHelper {
    public static boolean isOutward() {
        return false;
    }
}
