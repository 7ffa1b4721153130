package ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.nativebridge.AdController;
import ad.nativebridge.AdManager;
import app.cdkey.ui.OrderParams;
import app.net.report.SdkManager;

/** Base of the ad tests: a screen for the ads, and the ad events the game hears (OrderParams on the EventBus). */
public abstract class AdEventTest {
    protected final List<OrderParams> events = new ArrayList<>();
    protected Activity activity;

    @Subscribe
    public void onAdEvent(OrderParams params) {
        events.add(params);
    }

    @Before
    public void startScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getSharedInstance().setActivity(activity);
        AdManager.getInstance();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    protected static AdController newAd(String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdController.KEY_POSITION, position);
        return new AdController(params);
    }

    /** Runs the main looper until the game heard an event (an ad request fails on a worker thread). */
    protected void awaitEvent() throws InterruptedException {
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
