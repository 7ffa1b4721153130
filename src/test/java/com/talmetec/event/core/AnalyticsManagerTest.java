package com.talmetec.event.core;

import static org.junit.Assert.assertTrue;

import com.unity3d.player.AppActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.internal.data.store.db.EventUploader;

/** The app config names the analytics plug-ins (assets/analytics); a game event reaches the one that stores events. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void aGameEventReachesTheTrackerNamedInTheAppConfig() throws InterruptedException {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        int before = EventUploader.getInstance().countCached();
        HashMap<String, String> values = new HashMap<>();
        values.put("coins", "5");
        game.get().TJCustomEvent("shop_open", values);

        // the manager's dispatch thread hands the event to com.selraro.AnalyticsTracker, which caches it for upload
        for (int i = 0; i < 50 && EventUploader.getInstance().countCached() == before; i++) {
            Thread.sleep(100);
        }
        assertTrue(EventUploader.getInstance().countCached() > before);
        game.pause().stop().destroy();
    }
}
