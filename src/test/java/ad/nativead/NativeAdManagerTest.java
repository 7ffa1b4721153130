/*
 * Checks that NativeAdManager.dispatchNativeAd turns down a controller whose ad type no template
 * serves: it returns false and the game gets one failure event for the controller's position. The
 * events list, newAd and the activity all come from AdEventTest.
 */
package ad.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.AdEventTest;
import ad.nativebridge.AdController;
import ad.sdk.core.banner.NativeAdData;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest extends AdEventTest {

    /** An ad type that no template serves is not shown: the game hears the failure. */
    @Test
    public void unknownAdTypeFailsToTheGame() {
        AdController controller = newAd("level_end");
        controller.putParam(AdController.KEY_AD_TYPE, "no-such-type");
        controller.setAdData(new NativeAdData(activity, controller));

        // The second argument is null here; the refusal happens before anything is shown, so
        // exactly one event with status 1 is recorded.
        boolean dispatched = new NativeAdManager().dispatchNativeAd(controller, null);

        assertFalse(dispatched);
        assertEquals(1, events.size());
        assertEquals("level_end", events.get(0).getName());
        assertEquals(1, events.get(0).getStatus());
    }
}
