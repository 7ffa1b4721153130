package ad.banner.control;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.AdEventTest;
import ad.nativebridge.AdController;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest extends AdEventTest {

    /** No ad server here: the native ad request fails and the game hears the failure for its position. */
    @Test
    public void failedNativeLoadReachesTheGame() throws InterruptedException {
        AdController controller = newAd("level_end");

        new NativeAdManager().loadNativeAD(controller);
        awaitEvent();

        assertEquals(1, events.size());
        assertEquals("level_end", events.get(0).getName());
        assertEquals(3, events.get(0).getCount());
        assertEquals(1, events.get(0).getStatus());
    }
}
