/*
 * Tests how AnalyticsManager caches tracked events in EventUploader and uploads once thirty are
 * cached. One test leaves the upload with no server and checks that the cached count grows by
 * thirty. The other starts a local HTTP server, stores its address as the upload target, and
 * checks that every element of the last posted JSON array is an object. Counts are taken relative
 * to a starting value because events from earlier tests may already be cached.
 */
package app.remote.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.internal.data.store.db.EventUploader;
import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void failedUploadKeepsTheEvents() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager manager = new AnalyticsManager();
        manager.start(app);
        // The count is read after start, so anything cached before or during start is excluded
        // from the expected total of before + 30.
        int before = EventUploader.getInstance().countCached();

        // the 30th cached event triggers an upload; the report server is absent, so all stay cached
        for (int i = 0; i < 30; i++) {
            manager.trackEvent("tap", new HashMap<String, Object>());
        }

        assertEquals(before + 30, EventUploader.getInstance().countCached());
    }

    @Test
    public void cachedEventsReachTheServerAsObjects() throws Exception {
        final List<String> bodies = new ArrayList<>();
        // Binding to port 0 lets the system choose a free port. A backlog of 0 uses the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The address is stored before the manager is created and events are tracked, so the
            // upload triggered by the thirtieth event goes to this server.
            MmkvStore.putString("report_upload_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
            AnalyticsManager manager = new AnalyticsManager();
            manager.start(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 30; i++) {
                manager.trackEvent("tap", new HashMap<String, Object>());
            }
        } finally {
            // Stopping in finally releases the port even if tracking throws.
            server.stop(0);
        }

        // Only the most recent request body is checked, and it must parse as a JSON array.
        JSONArray batch = new JSONArray(bodies.get(bodies.size() - 1));
        for (int i = 0; i < batch.length(); i++) {
            assertEquals(JSONObject.class, batch.get(i).getClass());
        }
    }
}
