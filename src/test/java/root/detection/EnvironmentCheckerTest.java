/*
 * Checks EnvironmentChecker: Robolectric's test application is not reported debuggable. Once
 * ShadowBuild's fingerprint is set to a generic emulator-style value, checkEmulator returns true.
 */
package root.detection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckerTest {

    @Test
    public void testDeviceIsNotDebuggableAndGenericBuildIsAnEmulator() {
        assertFalse(EnvironmentChecker.checkDebuggable(RuntimeEnvironment.getApplication()));

        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(EnvironmentChecker.checkEmulator());
    }
}
