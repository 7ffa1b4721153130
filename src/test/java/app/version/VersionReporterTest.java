/*
 * Tests VersionReporter against the version Robolectric exposes for the app, code 1 and name
 * "1.0". A first run counts as a version change, the application start leaves that code and name
 * in PrefsStore, and once the stored markers and code match the running build no change is
 * reported. Store keys come from the same decoder calls as the code under test, so both sides read
 * and write identical keys.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class VersionReporterTest {

    @Test
    public void firstRunCountsAsAVersionChange() {
        Context context = RuntimeEnvironment.getApplication();

        assertTrue(VersionReporter.isVersionChanged(context));
        assertEquals(1L, VersionReporter.getVersionCode(context));
        assertEquals("1.0", VersionReporter.versionName);
    }

    @Test
    public void theStartStoresTheVersion() {
        // GameApplication.onCreate reports the version under the keys that reportVersion writes
        RuntimeEnvironment.getApplication();

        // The -1 default makes a missing entry fail the check instead of matching by accident.
        assertEquals(1L, PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 35), "", -1L));
        assertEquals("1.0", PrefsStore.getString(StringDecoder.decode(new byte[]{}, 34), "", ""));
    }

    @Test
    public void sameStoredVersionIsNoChange() {
        // the start stores the version name; the stored markers and code are put as isVersionChanged reads them
        Context context = RuntimeEnvironment.getApplication();
        // Both markers and the current code are written first, so isVersionChanged finds every
        // value it compares already present.
        PrefsStore.putBoolean(StringDecoder2.decode(new byte[]{}, 41), "", true);
        PrefsStore.putBoolean(StringDecoder.decode(new byte[]{}, 161), "", true);
        // Storing the running build's own code leaves nothing that differs, so isVersionChanged
        // must return false.
        PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 107), "", VersionReporter.getVersionCode(context));

        assertFalse(VersionReporter.isVersionChanged(context));
    }
}
