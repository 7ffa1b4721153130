package strings.decode;

/** Hidden-string stand-in: answers with {@link ByteStringDecoder}'s placeholder for the key. */
public final class MessageStringDecoder {
    private MessageStringDecoder() {
    }

    public static String decodeString(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }
}
