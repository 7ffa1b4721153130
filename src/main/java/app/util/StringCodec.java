package app.util;

public final class StringCodec {
    public static String decode(String str) {
        byte[] bytes = Base64Codec.decode(str);
        return bytes != null ? new String(bytes) : "";
    }

    public static String encode(String str) {
        return Base64Codec.encode(str.getBytes());
    }
}
