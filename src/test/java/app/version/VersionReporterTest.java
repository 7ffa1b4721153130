package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionReporterTest {

    @Test
    public void firstRunCountsAsAVersionChange() {
        Context context = RuntimeEnvironment.getApplication();

        assertTrue(VersionReporter.isVersionChanged(context));
        assertEquals(1L, VersionReporter.getVersionCode(context));
        assertEquals("1.0", VersionReporter.versionName);
    }
}
