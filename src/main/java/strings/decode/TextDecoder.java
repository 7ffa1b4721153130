package strings.decode;

/** Hidden-string stand-in: answers with {@link ByteStringDecoder}'s placeholder for the key. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }

    public static String decodeString(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }
}
