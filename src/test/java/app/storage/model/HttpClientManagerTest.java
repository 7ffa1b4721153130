/*
 * Checks two HTTP helpers. A POST to a port with nothing listening gives a payload with a non-200
 * status and a null body, and buildUrl writes each query parameter into the URL exactly once.
 */
package app.storage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    @Test
    public void failedPostGivesAnEmptyResult() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port that nothing listens on, so
        // the POST cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        Payload payload = new HttpApi().post("http://127.0.0.1:" + port + "/report", "");

        assertNotEquals(200, payload.getStatusCode());
        assertNull(payload.getBody());
    }

    @Test
    public void eachParameterIsAppendedOnce() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");

        String url = HttpClientManager.getInstance().buildUrl("http://h/p", params);

        // A limit of -1 keeps trailing empty parts, so the part count minus one is the number of
        // times the letter appears. The base URL contains neither letter.
        assertEquals(1, url.split("a", -1).length - 1);
        assertEquals(1, url.split("b", -1).length - 1);
    }
}
