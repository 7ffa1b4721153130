package strings.decode;

/** Hidden-string stand-in: answers with {@link ByteStringDecoder}'s placeholder for the key. */
public final class SecondaryStringDecoder {
    private SecondaryStringDecoder() {
    }

    public static String decodeString(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }
}
