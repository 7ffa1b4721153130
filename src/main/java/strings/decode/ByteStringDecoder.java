package strings.decode;

/**
 * Stand-in for the hidden-string decoders: it decodes nothing. Every decoder name in this
 * package answers with a stable placeholder made from the key alone ("s" + key).
 */
public final class ByteStringDecoder {
    private ByteStringDecoder() {
    }

    public static String decode(byte[] src, int key) {
        return "s" + key;
    }

    public static String decodeString(byte[] src, int key) {
        return decode(src, key);
    }

    public static String decodeBytes(byte[] src, int key) {
        return decode(src, key);
    }
}
