package com.vivo.mobilead.antifraud.dfp;

/**
 * Stand-in for the anti-fraud SDK's native library (JNI entry xx6: decrypts an id kept in a store,
 * with the store's name as key). The library is absent, so nothing can be decrypted: the id stays empty.
 */
public final class SMSDK {
    private SMSDK() {
    }

    public static String xx6(String data, String key) {
        return "";
    }
}
