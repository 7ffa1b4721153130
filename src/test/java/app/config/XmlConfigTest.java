package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigTest {

    @Test
    public void parse2ReadsEachChildElementAsAValue() {
        XmlConfig config = XmlConfig.parse2("<config><appKey>k1</appKey><channel>vivo</channel><empty/></config>");

        assertEquals("k1", config.getValue("appKey", "none"));
        assertEquals("vivo", config.getValue("channel", "none"));
        assertEquals("none", config.getValue("empty", "none"));
    }

    @Test
    public void parse2RefusesEmptyAndMalformedConfig() {
        assertNull(XmlConfig.parse2(""));
        assertNull(XmlConfig.parse2("<config><appKey>k1</config>"));
    }
}
