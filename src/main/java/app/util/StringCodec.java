/*
 * Converts strings to and from Base64 text using the platform default charset; decode returns an
 * empty string when Base64Codec returns null.
 */
package app.util;

public final class StringCodec {
    public static String decode(String encoded) {
        byte[] bytes = Base64Codec.decode(encoded);
        return bytes != null ? new String(bytes) : "";
    }

    public static String encode(String text) {
        return Base64Codec.encode(text.getBytes());
    }
}
