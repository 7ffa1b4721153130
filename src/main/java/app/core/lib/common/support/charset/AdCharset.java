/*
 * Provides one shared UTF-8 charset constant for encoding and decoding text.
 */
package app.core.lib.common.support.charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AdCharset {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
