package com.vivo.unionsdk;

// The hash the SDK signs request fields with (UrlSigner): a 64-bit FNV-1a over the UTF-8 bytes.
public class Wave {
    private static boolean ready;

    public static void init() {
        ready = true;
    }

    public static long waveStringNet(String content) {
        long hash = 0xcbf29ce484222325L;
        byte[] bytes = content.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        for (byte b : bytes) {
            hash ^= (b & 0xff);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
