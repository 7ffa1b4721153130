package ad.nativebridge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    /** A hit after an error takes the next slot of the window: the error is still counted. */
    @Test
    public void hitAfterAnErrorKeepsTheErrorCounted() {
        InterstitialAdManager manager = new InterstitialAdManager();

        manager.onEvent("game");
        manager.recordHit("game");

        assertEquals(1, manager.errorCount);
    }
}
