/*
 * Drives one controller through AdManager and checks where its view ends up and what reaches the
 * game. The controller is registered first, then gets a native ad from createNativeAd, then goes
 * through its shown, clicked and close notifications. release comes last, after the findAdById
 * lookup that still expects to find it. Events are read from AdEventTest's events list.
 */
package ad.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.AdEventTest;
import ad.banner.view.CloseListener;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AdEventTest {

    /** An ad shown through the bridge's host goes on the top screen; its click and its end reach the game; once released the hub drops it. */
    @Test
    public void shownAdIsOnScreenAndItsClickAndCloseReachTheGame() {
        AdController controller = newAd("level_end");
        AdManager.getInstance().register(controller);
        final boolean[] closed = new boolean[1];
        controller.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        View adView = new View(activity);

        // The view is added with the "banner" tag; the parent check below shows it lands directly
        // in the activity's content view.
        AdManager.getInstance().createNativeAd(controller).addADView(adView, "banner");
        controller.notifyShown();
        controller.notifyClicked();
        controller.notifyClose();
        assertSame(activity.findViewById(android.R.id.content), adView.getParent());
        assertSame(controller, AdManager.getInstance().findAdById(controller.getAdId()));
        // After release the same id no longer resolves, so the hub has dropped its entry.
        controller.release();

        assertNull(AdManager.getInstance().findAdById(controller.getAdId()));
        // The three notify calls give only two recorded events: the first with count 0, the second
        // with count 3 and status 0. The close listener is also called.
        assertEquals(2, events.size());
        assertEquals(0, events.get(0).getCount());
        assertEquals(3, events.get(1).getCount());
        assertEquals(0, events.get(1).getStatus());
        assertTrue(closed[0]);
    }
}
