package strings.decode;

/** Stand-in for the hidden-string layer's Base64 step: it passes the bytes on as they are. */
public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(byte[] src, int flags) {
        return src;
    }
}
