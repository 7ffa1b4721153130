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
public class VivoSplashLoaderTest {
    private final List<OrderParams> events = new ArrayList<>();

    @Subscribe
    public void onAdEvent(OrderParams params) {
        events.add(params);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** No ad server here: the splash request fails and the game hears the failure for its position. */
    @Test
    public void failedSplashLoadReachesTheGame() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getSharedInstance().setActivity(activity);
        AdManager.getInstance();
        EventBus.getDefault().register(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdController.KEY_POSITION, "start_splash");
        AdController controller = new AdController(params);

        new VivoSplashLoader().loadSplash("splash-unit", controller, null);
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, events.size());
        assertEquals("start_splash", events.get(0).getName());
        assertEquals(3, events.get(0).getCount());
        assertEquals(1, events.get(0).getStatus());
    }
}
