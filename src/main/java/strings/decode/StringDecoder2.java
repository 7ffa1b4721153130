/*
 * Every method ignores the byte array and returns ByteStringDecoder's placeholder built from the
 * key, so a key of 7 gives s7 whichever method is called. decodeBytes goes through
 * ByteStringDecoder.decodeBytes, which ends in the same decode.
 */
package strings.decode;

/** Hidden-string stand-in: answers with {@link ByteStringDecoder}'s placeholder for the key. */
public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String decode(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }

    public static String decodeString(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }

    public static String decodeBytes(byte[] src, int key) {
        return ByteStringDecoder.decodeBytes(src, key);
    }

    public static String decodeString2(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }

    public static String decrypt(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }
}
