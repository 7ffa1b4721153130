package ad.banner.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.AdEventTest;
import ad.nativebridge.AdController;

@RunWith(RobolectricTestRunner.class)
public class FloatIconAdManagerTest extends AdEventTest {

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
}
