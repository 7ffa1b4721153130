package strings.decode;

/** Hidden-string stand-in: answers with {@link ByteStringDecoder}'s placeholder for the key. */
public final class StringDeobfuscator {
    private StringDeobfuscator() {
    }

    public static String deobfuscate(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }
}
