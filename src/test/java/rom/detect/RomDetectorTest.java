/*
 * Checks RomDetector under Robolectric's build values. A maker it does not match is reported by
 * lowercased manufacturer with an empty version. An unknown system property falls back to
 * lowercased Build.DISPLAY.
 */
package rom.detect;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RomDetectorTest {

    @Test
    public void unlistedMakerIsReportedByManufacturerAndPropertyFallsBackToDisplay() {
        RomDetector.RomInfo info = RomDetector.detectRomInfo();

        assertEquals(Build.MANUFACTURER.toLowerCase(), info.brand);
        assertEquals("", info.version);
        assertEquals(Build.DISPLAY.toLowerCase(), RomDetector.getSystemProperty("ro.build.version.unknown"));
    }
}
