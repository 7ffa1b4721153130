/*
 * With Robolectric's default build values, RomInfo.detect returns a BrandRomInfo whose name is
 * Build.BRAND and whose version is Build.DISPLAY lower-cased.
 */
package app.rominfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RomInfoTest {

    @Test
    public void otherBrandsGetTheBrandRomInfo() {
        RomInfo info = RomInfo.detect();

        assertTrue(info instanceof BrandRomInfo);
        assertEquals(Build.BRAND, info.getRomName());
        assertEquals(Build.DISPLAY.toLowerCase(), info.getRomVersion());
    }
}
