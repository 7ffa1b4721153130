package strings.decode;

/** Hidden-string stand-in under its obfuscated name: answers with {@link ByteStringDecoder}'s placeholder for the key. */
public final class OOooO0O0 {
    private OOooO0O0() {
    }

    public static String OOooO0O0(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }
}
