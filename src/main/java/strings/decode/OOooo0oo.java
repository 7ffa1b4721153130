package strings.decode;

/** Hidden-string stand-in under its obfuscated name: answers with {@link ByteStringDecoder}'s placeholder for the key. */
public final class OOooo0oo {
    private OOooo0oo() {
    }

    public static String OOooO0O0(byte[] src, int key) {
        return ByteStringDecoder.decode(src, key);
    }
}
