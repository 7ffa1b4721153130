/*
 * Runs XmlConfig.parse on inline XML under Robolectric: each child element of the root is read
 * back through getValue by its tag name, and empty or malformed input parses to null.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigTest {

    @Test
    public void parseReadsEachChildElementAsAValue() {
        XmlConfig config = XmlConfig.parse("<config><appKey>k1</appKey><channel>vivo</channel><empty/></config>");

        assertEquals("k1", config.getValue("appKey", "none"));
        assertEquals("vivo", config.getValue("channel", "none"));
        // The self-closed empty element carries no text, so getValue answers with the given
        // default.
        assertEquals("none", config.getValue("empty", "none"));
    }

    @Test
    public void parseRefusesEmptyAndMalformedConfig() {
        assertNull(XmlConfig.parse(""));
        // The appKey element is left unclosed when config ends, so parse yields null instead of a
        // partial config.
        assertNull(XmlConfig.parse("<config><appKey>k1</config>"));
    }
}
