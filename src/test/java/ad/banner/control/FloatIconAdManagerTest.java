package ad.banner.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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

import ad.nativebridge.AdController;
import ad.nativebridge.AdManager;
import app.cdkey.ui.OrderParams;
import app.net.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class FloatIconAdManagerTest {
    private final List<OrderParams> events = new ArrayList<>();

    @Subscribe
    public void onAdEvent(OrderParams params) {
        events.add(params);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Closing an icon ad that never loaded is an error the game hears. */
    @Test
    public void closingAnIconThatNeverLoadedReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getSharedInstance().setActivity(activity);
        AdManager.getInstance();
        EventBus.getDefault().register(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdController.KEY_POSITION, "float_icon");
        AdController controller = new AdController(params);

        new FloatIconAdManager().closeIconAd(controller);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals("float_icon", events.get(0).getName());
        assertEquals(1, events.get(0).getStatus());
    }
}
