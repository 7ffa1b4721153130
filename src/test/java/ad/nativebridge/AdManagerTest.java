package ad.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.banner.view.CloseListener;
import app.cdkey.ui.OrderParams;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<OrderParams> events = new ArrayList<>();

    @Subscribe
    public void onAdEvent(OrderParams params) {
        events.add(params);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** An ad shown through the bridge's host goes on the top screen; its click and its end reach the game; once released the hub drops it. */
    @Test
    public void shownAdIsOnScreenAndItsClickAndCloseReachTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdController.KEY_POSITION, "level_end");
        AdController controller = new AdController(params);
        AdManager.getInstance().register(controller);
        final boolean[] closed = new boolean[1];
        controller.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        View adView = new View(activity);

        AdManager.getInstance().createNativeAd(controller).addADView(adView, "banner");
        controller.notifyShown();
        controller.notifyClicked();
        controller.notifyClose();
        assertSame(activity.findViewById(android.R.id.content), adView.getParent());
        assertSame(controller, AdManager.getInstance().findAdById(controller.getAdId()));
        controller.release();

        assertNull(AdManager.getInstance().findAdById(controller.getAdId()));
        assertEquals(2, events.size());
        assertEquals(0, events.get(0).getCount());
        assertEquals(3, events.get(1).getCount());
        assertEquals(0, events.get(1).getStatus());
        assertTrue(closed[0]);
    }
}
