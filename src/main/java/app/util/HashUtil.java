package app.util;

import app.core.support.common.util.Digest;

/** The asset loader's name for {@link Digest#digestToHex} (same digest). */
public final class HashUtil {
    private HashUtil() {
    }

    public static String digestToHex(String value) {
        return Digest.digestToHex(value);
    }
}
