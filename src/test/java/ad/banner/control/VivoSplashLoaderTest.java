package ad.banner.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ad.AdEventTest;
import ad.nativebridge.AdController;
import app.ad.nativebridge.api.AdRouter;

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

    /** A splash asked for without a game ad is still requested, and once loaded it is put on the screen. */
    @Test
    @Config(shadows = FloatIconAdManagerTest.ShadowAdLoaderWithAnAd.class)
    public void splashWithoutAGameAdIsStillShown() {
        VivoSplashLoader loader = new VivoSplashLoader();
        loader.loadSplash("splash-unit", null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, AdRouter.getInstance().findView("s241").getChildCount());
    }
}
