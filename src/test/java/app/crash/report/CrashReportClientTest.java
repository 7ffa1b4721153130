package app.crash.report;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.internal.data.store.db.EventUploader;

/** A crash log the crash SDK hands to the client becomes an error event that reaches the analytics trackers. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportClientTest {

    @Test
    public void aCrashLogReachesTheTrackers() throws InterruptedException {
        RuntimeEnvironment.getApplication();
        int before = EventUploader.getInstance().countCached();

        new CrashReportClient().onLogGenerated(new File("crash.log"), "java");

        // the service locator's event reporter queues it; com.selraro.AnalyticsTracker caches it for upload
        for (int i = 0; i < 50 && EventUploader.getInstance().countCached() == before; i++) {
            Thread.sleep(100);
        }
        assertTrue(EventUploader.getInstance().countCached() > before);
    }
}
