package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's self-check of the game's manifest against its config asset. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCheckerTest {

    /** The app carries no config asset for the check, so the check fails instead of passing. */
    @Test
    public void aMissingConfigAssetFailsTheCheck() {
        ConfigChecker checker = new ConfigChecker(RuntimeEnvironment.getApplication());

        assertThrows(IllegalArgumentException.class, checker::doTask);
    }
}
