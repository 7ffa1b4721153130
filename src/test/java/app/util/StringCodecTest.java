/*
 * Checks that StringCodec encodes text as standard padded Base64 and decodes it back, and that
 * Base64Codec.decode ignores a line break inside its input.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringCodecTest {

    @Test
    public void encodeThenDecodeGivesTheTextBack() {
        String encoded = StringCodec.encode("{\"code\":0}");

        assertEquals("eyJjb2RlIjowfQ==", encoded);
        assertEquals("{\"code\":0}", StringCodec.decode(encoded));
    }

    @Test
    public void base64DecodeSkipsWhitespaceInTheInput() {
        assertArrayEquals("hello".getBytes(), Base64Codec.decode("aGVs\nbG8="));
    }
}
