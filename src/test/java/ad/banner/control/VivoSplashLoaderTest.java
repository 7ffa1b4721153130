package ad.banner.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

import ad.AdEventTest;
import ad.nativebridge.AdController;

@RunWith(RobolectricTestRunner.class)
public class VivoSplashLoaderTest extends AdEventTest {

    /** Stands in for the ad SDK's loader: keeps the position of the last ad request. */
    @Implements(AdLoader.class)
    public static class ShadowRecordingAdLoader {
        static String requestedPosition;

        @Implementation
        protected static void load(AdParams params, int positionType, AdLoader.Callback callback) {
            requestedPosition = params.getPositionId();
        }
    }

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

    /** A splash asked for without a game ad is still requested for its unit. */
    @Test
    @Config(shadows = ShadowRecordingAdLoader.class)
    public void splashWithoutAGameAdIsStillRequested() {
        new VivoSplashLoader().loadSplash("splash-unit", null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("splash-unit", ShadowRecordingAdLoader.requestedPosition);
    }
}
