package ad.banner.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

import ad.AdEventTest;
import ad.nativebridge.AdController;

@RunWith(RobolectricTestRunner.class)
public class FloatIconAdManagerTest extends AdEventTest {

    /** Stands in for an ad server that answers every ad request with one ad. */
    @Implements(AdLoader.class)
    public static class ShadowAdLoaderWithAnAd {
        @Implementation
        protected static void load(AdParams params, int positionType, AdLoader.Callback callback) {
            callback.onLoaded(Collections.singletonList(new AdModel(new JSONObject())));
        }
    }

    /** Closing an icon ad that never loaded is an error the game hears. */
    @Test
    public void closingAnIconThatNeverLoadedReportsFailure() {
        AdController controller = newAd("float_icon");

        new FloatIconAdManager().closeIconAd(controller);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals("float_icon", events.get(0).getName());
        assertEquals(1, events.get(0).getStatus());
    }

    /** A load asked for while an icon ad is up waits, and is loaded once that ad is closed. */
    @Test
    @Config(shadows = ShadowAdLoaderWithAnAd.class)
    public void loadAskedWhileAnIconIsUpIsLoadedAfterItCloses() {
        FloatIconAdManager manager = new FloatIconAdManager();
        AdController first = newAd("float_icon");
        AdController next = newAd("float_icon_next");

        manager.loadIconAD(first);
        manager.loadIconAD(next);
        manager.closeIconAd(first);

        assertEquals(AdController.STATE_CLOSED, first.getState());
        assertEquals(AdController.STATE_LOADED, next.getState());
    }
}
