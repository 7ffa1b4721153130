/*
 * Checks that ClientLoader.load reports to its callback exactly once when the load finishes around
 * the moment its timeout fires, with the last argument set to 1. The callback counts its calls;
 * the first call releases a latch and then holds its thread for 500 ms, leaving room for a second
 * report from the timeout path, which the final count of 1 rules out.
 */
package com.vivo.unionsdk.client.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ClientLoaderTest {

    @Test
    public void aLoadEndingAsTheTimeoutFiresIsReportedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        CountDownLatch reporting = new CountDownLatch(1);
        AtomicInteger reports = new AtomicInteger();
        new ClientLoader().load(app, (client, loadedType) -> {
            if (reports.incrementAndGet() == 1) {
                reporting.countDown();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }, 1);

        assertTrue(reporting.await(5, TimeUnit.SECONDS));
        // Advances the main Looper by 5 seconds so any delayed timeout work has run before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, reports.get());
    }
}
