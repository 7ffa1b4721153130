package app.remote.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.internal.data.store.db.EventUploader;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void failedUploadKeepsTheEvents() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager manager = new AnalyticsManager();
        manager.start(app);
        int before = EventUploader.getInstance().countCached();

        // the 30th cached event triggers an upload; the report server is absent, so all stay cached
        for (int i = 0; i < 30; i++) {
            manager.trackEvent("tap", new HashMap<String, Object>());
        }

        assertEquals(before + 30, EventUploader.getInstance().countCached());
    }
}
