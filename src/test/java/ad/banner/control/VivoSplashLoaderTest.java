package ad.banner.control;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.AdEventTest;
import ad.nativebridge.AdController;

@RunWith(RobolectricTestRunner.class)
public class VivoSplashLoaderTest extends AdEventTest {

    /** No ad server here: the splash request fails and the game hears the failure for its position. */
    @Test
    public void failedSplashLoadReachesTheGame() throws InterruptedException {
        AdController controller = newAd("start_splash");

        new VivoSplashLoader().loadSplash("splash-unit", controller, null);
        awaitEvent();

        assertEquals(1, events.size());
        assertEquals("start_splash", events.get(0).getName());
        assertEquals(3, events.get(0).getCount());
        assertEquals(1, events.get(0).getStatus());
    }
}
